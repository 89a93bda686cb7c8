package com.app.apic.share.gallery;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.app.apic.disposable.Disposables;

import b.a.b.b_2;
import b.a.d.e;
import b.a.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * loadedFiles is shared by both status loaders and is cleared only in loadGbStatuses.
 */
public final class GalleryLoader implements com.app.apic.share.ErrorReporting {
    
    public LoadCallback listener;
    
    List<File> loadedFiles = new ArrayList<>();
    
    public Context context;
    
    private b.a.b.a_2 disposables;
    
    private File loadAsset(AssetManager mAssetManager, String assetName) throws IOException {
        // Assets come from the same "mm" folder that listAssets enumerates.
        final InputStream br = mAssetManager.open("mm" + File.separator + assetName);
        File file = copyToTempFile(br);
        return file;
    }
    
    /**
     * createTempFile appends the suffix verbatim, so names end in "png" without a dot. The
     * millisecond prefix always meets the three-character minimum.
     */
    private File copyToTempFile(InputStream sourceStream) throws IOException {
        //create temp file
        File tempFile = File.createTempFile("" + System.currentTimeMillis(), "png", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(tempFile);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop.
        while ((len = sourceStream.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        sourceStream.close();
        out.close();
        return tempFile;
    }
    
    /**
     * The file is returned whether or not it was added, so every file passes through the stream.
     */
    private static File addIfImage(List<File> images, File file) {
        if (isValidImage(file)) {
            images.add(file);
        }
        return file;
    }
    
    /**
     * The argument is ignored; the shared loadedFiles is reported instead.
     */
    private void notifyLoaded(List<File> files) {
        listener.onLoaded(loadedFiles);
    }
    
    private void notifyLoadedList(List<File> loadegImages, List<File> files) {
        listener.onLoaded(loadegImages);
    }
    
    private static boolean isValidImage(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        
        // decode only the bounds to check that the file is a readable image
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        
        // Both dimensions stay -1 when the header cannot be decoded.
        return options.outWidth != -1 && options.outHeight != -1;
    }
    
    private static String[] listAssets(AssetManager mAssetManager) throws IOException {
        String[] files = mAssetManager.list("mm");
        return files;
    }
    
    private File addValidFile(File file) {
        if (isValidImage(file)) {
            loadedFiles.add(file);
        }
        return file;
    }
    
    private List getLoadedFiles(List<File> files) {
        return loadedFiles;
    }
    
    private File addValidStatus(File file) {
        if (isValidImage(file)) {
            loadedFiles.add(file);
        }
        return file;
    }
    
    private void notifyLoadedFiles(List<File> files) {
        listener.onLoaded(loadedFiles);
    }
    
    /**
     * Starts a separate WhatsApp load that appends to the same loadedFiles. The listener can
     * therefore get onLoaded more than once. The input list is returned unchanged.
     */
    private List<File> loadStatusesAfter(List<File> files) {
        loadWhatsAppStatuses();
    
        return files;
    }
    
    private void loadWhatsAppStatuses() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");
        if (dir.exists()) {
            
            disposables = Disposables.orNew(disposables);
            
            b_2 disposable = d_2.a(dir)
                    .b(b.a.g.a_2.a())
                    .b(File::listFiles)
                    .b(filesArray -> Arrays.asList(filesArray))
                    .a((e<List<File>, org.a.a_2<File>>) b.a.a_2::a)
                    .a(file -> addValidFile(file))
                    .a()
                    .b(files -> getLoadedFiles(files))
                    .a(b.a.a.b.a_2.a())
                    .a(files -> notifyLoaded(files), listener::onError2);
    
            disposables.a(disposable);
        }
        else {
            // When reached from loadGbStatuses, GB statuses may already be present, and then the
            // memes fallback is skipped.
            if (loadedFiles.isEmpty()) {
                loadMemesImages();
            }
        }
    }
    
    public final void loadGbStatuses() {
        // Cleared first so repeated calls do not duplicate entries.
        loadedFiles.clear();
        
        File sdCard = Environment.getExternalStorageDirectory();
        
        // Builds sdCard/GBWhatsApp/Media/.Statuses one segment at a time.
        File dir = new File(sdCard + "/GBWhatsApp/");
        dir = new File(dir + "/Media/");
        dir = new File(dir + "/.Statuses/");
        File wpdir = new File(sdCard + "WhatsApp/Media/.Statuses");
        if (dir.exists()) {
            
            disposables = Disposables.orNew(disposables);
    
            b_2 disposable = d_2.a(dir)
                    .b(b.a.g.a_2.a())
                    .b(File::listFiles)
                    .b(filesArray -> Arrays.asList(filesArray))
                    .a((e<List<File>, org.a.a_2<File>>) b.a.a_2::a)
                    .a(file -> addValidStatus(file))
                    .a()
                    .b(files -> loadStatusesAfter(files))
                    .a(b.a.a.b.a_2.a())
                    .a(files -> notifyLoadedFiles(files), listener::onError2);
    
            disposables.a(disposable);
        }
        else {
            // Without a GB directory, WhatsApp statuses are tried directly.
            loadWhatsAppStatuses();
        }
    }
    
    /**
     * Copies every asset to the cache and reports the copies without checking them with
     * isValidImage.
     */
    public final void loadAssetImages() {
        
        final AssetManager mAssetManager = context.getAssets();
        
        disposables = Disposables.orNew(disposables);
        
        b_2 disposable = d_2.a(mAssetManager)
                .b(b.a.g.a_2.a())
                .b(am -> listAssets(am))
                .b(Arrays::asList)
                .a((e<List<String>, org.a.a_2<String>>) b.a.a_2::a)
                .a(s -> loadAsset(mAssetManager, s))
                .a()
                .a(b.a.a.b.a_2.a())
                .a(listener::onLoaded, listener::onError2);
        
        disposables.a(disposable);
    }
    
    public final void loadMemesImages() {
        // This list is local to each call, so loadedFiles entries never appear in its result.
        List<File> loadedImages = new ArrayList<>();
        
        File sdCard = Environment.getExternalStorageDirectory();
        
        File dir = new File(sdCard + "/memesta/");
        
        dir = new File(dir + "/images/");
        
        if (dir.exists()) {
            
            disposables = Disposables.orNew(disposables);
            
            b_2 disposable = d_2.a(dir)
                    .b(b.a.g.a_2.a())
                    .b(File::listFiles)
                    .b(Arrays::asList)
                    .a((e<List<File>, org.a.a_2<File>>) b.a.a_2::a)
                    .a(file -> addIfImage(loadedImages, file))
                    .a()
                    .a(b.a.a.b.a_2.a())
                    .a(files -> notifyLoadedList(loadedImages, files), listener::onError2);
    
            disposables.a(disposable);
            
        }
    }
    
    public interface LoadCallback extends com.app.apic.share.ErrorReporting.Listener {
        void onLoaded(List<File> files);
    }
}
