// Stand-in for the Wi-Fi thermal camera's FTP server (a device, not rebuilt): Apache FtpServer on
// 127.0.0.1:21, user root, serving a temporary folder laid out like the camera's storage.
package standin;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

class FtpStandIn {

    /**
     * Under /mnt/emmc_SD/ and /mnt/sdcard/: ThumbnailImage/THUMB_IMG_<t>.jpg (the app keeps
     * characters 10-27), SourceImage/IMG_<t>.jpg, ThumbnailVideo/THM_<v>.jpg (characters 4-22)
     * and SourceVideo/REC_<v>.mp4, with <t> yyyyMMddHHmmss and <v> <t>_0001.
     */
    private static final String[] PHOTOS = {"20240105123000", "20240105123100"};
    private static final String VIDEO = "20240105123200_0001";

    static void start() throws IOException, FtpException {
        File home = Files.createTempDirectory("camera-ftp").toFile();
        CameraStandIn.storage = home;
        for (String root : new String[]{"mnt/emmc_SD/", "mnt/sdcard/"}) {
            File dir = new File(home, root);
            Color[] colors = {Color.RED, Color.BLUE};
            for (int i = 0; i < PHOTOS.length; i++) {
                jpeg(new File(dir, "ThumbnailImage/THUMB_IMG_" + PHOTOS[i] + ".jpg"), 96, 72, colors[i]);
                jpeg(new File(dir, "SourceImage/IMG_" + PHOTOS[i] + ".jpg"), 384, 288, colors[i]);
            }
            jpeg(new File(dir, "ThumbnailVideo/THM_" + VIDEO + ".jpg"), 96, 72, Color.GREEN);
            File video = new File(dir, "SourceVideo/REC_" + VIDEO + ".mp4");
            video.getParentFile().mkdirs();
            Files.copy(Paths.get("stubs/standin/clip.mp4"), video.toPath());
        }

        FtpServerFactory server = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        server.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("root");
        user.setPassword("FTP_PASSWORD");
        user.setHomeDirectory(home.getAbsolutePath());
        server.getUserManager().save(user);
        server.createServer().start();
    }

    private static void jpeg(File file, int width, int height, Color color) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "jpg", file);
    }
}
