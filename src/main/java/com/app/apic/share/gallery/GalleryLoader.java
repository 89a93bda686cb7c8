/*
 * Finds images for a gallery and reports them to a LoadCallback on the main thread, while file
 * work runs on io threads. loadGbStatuses scans the GBWhatsApp statuses folder into the shared
 * loadedFiles, then starts the WhatsApp statuses scan, which adds to the same list; if that folder
 * is missing and nothing was found, it falls back to loadMemesImages. loadMemesImages reports
 * images from the app's own save folder through a per-call list, and loadAssetImages copies
 * bundled assets into cache files. Every pipeline is kept in one CompositeDisposable and sends
 * failures to the listener's onError.
 */
package com.app.apic.share.gallery;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.app.apic.disposable.Disposables;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * loadedFiles is shared by both status loaders and is cleared only in loadGbStatuses. They add to
 * it on io threads, so it is synchronized and the listener gets a copy of it.
 */
public final class GalleryLoader implements com.app.apic.share.ErrorReporting {
    
    /**
     * Must be set before a load that starts a pipeline, since listener::onError is evaluated at
     * subscribe time.
     */
    public LoadCallback listener;
    
    List<File> loadedFiles = Collections.synchronizedList(new ArrayList<>());
    
    /**
     * Source of the asset manager and of the cache folder that receives asset copies.
     */
    public Context context;
    
    private CompositeDisposable disposables;
    
    /**
     * Assets come from the mm folder; for example, the name a.png opens mm/a.png, which is then
     * copied out so callers get a real File.
     */
    private File loadAsset(AssetManager mAssetManager, String assetName) throws IOException {
        final InputStream assetStream = mAssetManager.open("mm" + File.separator + assetName);
        return copyToTempFile(assetStream);
    }
    
    /**
     * Copies the stream into a new file in the app cache folder, 1024 bytes at a time, and also
     * closes the caller's stream.
     */
    private File copyToTempFile(InputStream sourceStream) throws IOException {
        //create temp file
        File tempFile = File.createTempFile("" + System.currentTimeMillis(), "png", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(tempFile);
        // Both streams are closed even when a read or write fails.
        try {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop, and len may be below
            // 1024, so only that many bytes are written.
            while ((len = sourceStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            sourceStream.close();
            out.close();
        }
        return tempFile;
    }
    
    /**
     * Adds to the caller's list but returns the file unchanged, so the stream still carries every
     * entry, image or not.
     */
    private static File addIfImage(List<File> images, File file) {
        if (isValidImage(file)) {
            images.add(file);
        }
        return file;
    }
    
    /**
     * The argument is ignored; a copy of the shared loadedFiles is reported instead.
     */
    private void notifyLoaded(List<File> files) {
        listener.onLoaded(new ArrayList<>(loadedFiles));
    }
    
    /**
     * Reports the list filled by addIfImage rather than the raw listing, so non-images are left
     * out.
     */
    private void notifyLoadedList(List<File> loadedImages, List<File> files) {
        listener.onLoaded(loadedImages);
    }
    
    private static boolean isValidImage(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        
        // decode only the bounds to check that the file is a readable image
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        
        // BitmapFactory leaves -1 in both fields when the file can't be decoded; for example, a
        // text file gives -1, while a 640x480 PNG gives 640 and 480.
        return options.outWidth != -1 && options.outHeight != -1;
    }
    
    /**
     * An empty mm folder gives an empty array, and loadAssetImages then reports an empty list.
     */
    private static String[] listAssets(AssetManager mAssetManager) throws IOException {
        return mAssetManager.list("mm");
    }
    
    /**
     * Adds to the shared list rather than a per-call one, so WhatsApp results join any GB results
     * already there.
     */
    private File addValidFile(File file) {
        if (isValidImage(file)) {
            loadedFiles.add(file);
        }
        return file;
    }
    
    /**
     * Ignores the collected list and returns the shared one, which may also hold files from other
     * scans.
     */
    private List<File> getLoadedFiles(List<File> files) {
        return loadedFiles;
    }
    
    private File addValidStatus(File file) {
        if (isValidImage(file)) {
            loadedFiles.add(file);
        }
        return file;
    }
    
    /**
     * Runs once loadStatusesAfter has only started the WhatsApp scan, so this copy may not yet
     * hold its files.
     */
    private void notifyLoadedFiles(List<File> files) {
        listener.onLoaded(new ArrayList<>(loadedFiles));
    }
    
    /**
     * Runs on an io thread inside the GB chain; it only starts the WhatsApp scan and passes the
     * files through unchanged.
     */
    private List<File> loadStatusesAfter(List<File> files) {
        loadWhatsAppStatuses();
    
        return files;
    }
    
    private void loadWhatsAppStatuses() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");
        if (dir.exists()) {
            
            disposables = Disposables.orNew(disposables);
            
            // listFiles gives null when the folder can't be listed; map then fails and the
            // listener's onError is called.
            Disposable disposable = Single.just(dir)
                    .subscribeOn(Schedulers.io())
                    .map(File::listFiles)
                    .map(filesArray -> Arrays.asList(filesArray))
                    .flatMapPublisher(Flowable::fromIterable)
                    .map(file -> addValidFile(file))
                    .toList()
                    .map(files -> getLoadedFiles(files))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> notifyLoaded(files), listener::onError);
    
            disposables.add(disposable);
        }
        else {
            // Falls back to the app's own saved images only when no status files are in the shared
            // list; loadMemesImages reports through its own list, not loadedFiles.
            if (loadedFiles.isEmpty()) {
                loadMemesImages();
            }
        }
    }
    
    public final void loadGbStatuses() {
        // Clearing here means the emptiness check in loadWhatsAppStatuses sees results from this
        // run rather than older ones.
        loadedFiles.clear();
        
        File sdCard = Environment.getExternalStorageDirectory();
        
        File dir = new File(sdCard + "/GBWhatsApp/");
        dir = new File(dir + "/Media/");
        // Built up to sdCard/GBWhatsApp/Media/.Statuses step by step; File drops each trailing
        // slash.
        dir = new File(dir + "/.Statuses/");
        File wpdir = new File(sdCard + "WhatsApp/Media/.Statuses");
        // When GB statuses exist, the WhatsApp scan is chained after them; otherwise it runs
        // directly.
        if (dir.exists()) {
            
            disposables = Disposables.orNew(disposables);
    
            Disposable disposable = Single.just(dir)
                    .subscribeOn(Schedulers.io())
                    .map(File::listFiles)
                    .map(filesArray -> Arrays.asList(filesArray))
                    .flatMapPublisher(Flowable::fromIterable)
                    .map(file -> addValidStatus(file))
                    .toList()
                    .map(files -> loadStatusesAfter(files))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> notifyLoadedFiles(files), listener::onError);
    
            disposables.add(disposable);
        }
        else {
            loadWhatsAppStatuses();
        }
    }
    
    /**
     * Every asset under mm is copied to the cache folder and all copies are reported together, so
     * one failed copy ends the whole load in onError.
     */
    public final void loadAssetImages() {
        
        final AssetManager mAssetManager = context.getAssets();
        
        disposables = Disposables.orNew(disposables);
        
        Disposable disposable = Single.just(mAssetManager)
                .subscribeOn(Schedulers.io())
                .map(am -> listAssets(am))
                .map(Arrays::asList)
                .flatMapPublisher(Flowable::fromIterable)
                .map(s -> loadAsset(mAssetManager, s))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onLoaded, listener::onError);
        
        disposables.add(disposable);
    }
    
    public final void loadMemesImages() {
        // Kept apart from loadedFiles, so this load neither adds to nor clears the shared list.
        List<File> loadedImages = new ArrayList<>();
        
        File sdCard = Environment.getExternalStorageDirectory();
        
        File dir = new File(sdCard + "/memesta/");
        
        // The same memesta/images folder that ImageSharer saves into.
        dir = new File(dir + "/images/");
        
        // When the folder is missing, nothing is reported, not even an empty list.
        if (dir.exists()) {
            
            disposables = Disposables.orNew(disposables);
            
            Disposable disposable = Single.just(dir)
                    .subscribeOn(Schedulers.io())
                    .map(File::listFiles)
                    .map(Arrays::asList)
                    .flatMapPublisher(Flowable::fromIterable)
                    .map(file -> addIfImage(loadedImages, file))
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> notifyLoadedList(loadedImages, files), listener::onError);
    
            disposables.add(disposable);
            
        }
    }
    
    /**
     * onLoaded may be called more than once for a single loadGbStatuses call, once for each status
     * scan that completes.
     */
    public interface LoadCallback extends com.app.apic.share.ErrorReporting.Listener {
        void onLoaded(List<File> files);
    }
}
