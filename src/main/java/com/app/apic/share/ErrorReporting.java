/*
 * Groups the Listener type that the ImageSharer and GalleryLoader callbacks use to receive
 * failures.
 */
package com.app.apic.share;

public interface ErrorReporting {
    interface Listener {
        void onError(Throwable error);
    }
}
