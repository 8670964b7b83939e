/*
 * Sends text commands to a device over a socket the caller opens, framing each with buildCommand
 * and writing it on a new thread. getAllInfo alone reads a reply and reports through a listener;
 * every other method writes and forgets, logging any error. Calls made close together run on
 * separate threads sharing one socket, so no order between their writes is enforced.
 */
package com.welvilia.ut318w.util.transfer;

import com.welvilia.ut318w.util.BytesUtils;
import com.welvilia.ut318w.util.DebugLog;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TransferUtils {

    /**
     * Supplied by the caller and never closed here.
     */
    Socket mySocket;

    public TransferUtils(Socket mySocket) {
        this.mySocket = mySocket;
    }

    // 帧头 FF 5A 5A FF，2字节小端长度，2字节保留，然后是命令内容
    private byte[] buildCommand(String cmd){
        // Encoded with the platform default charset. For ":SYSTem:ALL?\n", 13 bytes, the frame is
        // 21 bytes with bytes 4 and 5 equal to 0x0D and 0x00; lengths above 65535 lose their high
        // bits.
        byte[] cmds=cmd.getBytes();
        byte[] buffer=new byte[4+2+2+cmds.length];
        buffer[0]=(byte) 0xff;
        buffer[1]=0x5a;
        buffer[2]=0x5a;
        buffer[3]=(byte) 0xff;
        buffer[4]  =(byte) (cmds.length & 0xff);
        buffer[5]=(byte) ((cmds.length>>8) & 0xff);
        buffer[6]= 0;
        buffer[7]= 0;
        for (int i = 0; i < cmds.length; i++) {
            buffer[8+i]=cmds[i];
        }
        return buffer;
    }
    private int getLength(byte[] header){
        // Only header bytes 4 and 5 are used; the marker and reserved bytes are not checked.
        byte[] buffer=new byte[]{header[4],header[5]};
        return BytesUtils.byteArrayToIntR(buffer,buffer.length);
    }
    //获取所有的信息
    public void getAllInfo(TransferListener listener){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:ALL?"+"\n"));
                outputStream.flush();
                DataInputStream inputStream=new DataInputStream(mySocket.getInputStream());
                byte[] buffer=new byte[8];
                // The reply is taken as an 8-byte header followed by the number of payload bytes
                // the header states, each read whole however many segments it comes in.
                inputStream.readFully(buffer);
                // The converted value sizes the payload array, so a wrong length makes readFully
                // wait for bytes or stop short.
                byte[] buf=new byte[getLength(buffer)];
                inputStream.readFully(buf);
                // Runs on the worker thread. If anything above throws, the listener hears onError.
                listener.onFinish(buf);
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
                listener.onError();
            }

        }).start();
    }

    /**
     * Sends ":SYSTem:SHUTter" followed by two spaces and a newline, because of the concatenation.
     */
    public void shutter(){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:SHUTter "+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }

    //设置场景
    public void setScene(String value){
        // value goes in verbatim between a space and a trailing space, so setScene("1") sends
        // ":SYSTem:AGC 1 \n", 15 bytes.
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:AGC "+value+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }

        }).start();
    }
    /**
     * Sends the palette command with value inserted verbatim.
     */
    public void setPALE(String value){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:PALEtte "+value+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The int is written as decimal text, so 50 sends ":SYSTem:BRIGhtness 50 \n".
     */
    public void setLight(int value){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:BRIGhtness "+value+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }


        }).start();
    }
    /**
     * Sends the contrast command with the int as decimal text.
     */
    public void setContrast(int value){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:CONTrast "+value+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }


        }).start();
    }
    /**
     * Sends the sharpness command with the int as decimal text.
     */
    public void setSharp(int value){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:SHARp "+value+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }


        }).start();
    }

    /**
     * Sends the HOT command with value inserted verbatim.
     */
    public void setHotOn(String value){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:HOT "+value+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Sends the PIP command with value inserted verbatim.
     */
    public void setPIPOn(String value){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:PIP "+value+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }


        }).start();
    }
    /**
     * Sends the compass button command with value inserted verbatim.
     */
    public void setCompOn(String value){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:COMPassbutton "+value+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }
    /**
     * Sends the zoom command with value inserted verbatim; like the other setters, no reply is
     * read.
     */
    public void setZoom(String value){
        new Thread(()->{
            try {
                OutputStream outputStream=mySocket.getOutputStream();
                outputStream.write(buildCommand(":SYSTem:ZOOM "+value+" "+"\n"));
                outputStream.flush();
            }catch (Exception e){
                DebugLog.i(e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }
}
