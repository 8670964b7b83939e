package com.welvilia.ut318w.event;

/**
 * Posted by an album fragment when it enters choose mode, so AlbumActivity switches its header.
 */
public class AlbumTopEventBus {
}
