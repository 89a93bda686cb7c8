/*
 * Renders a View into a PNG under external storage on an io thread, then either stops (saveView)
 * or wraps the file in a FileProvider content URI and opens a share chooser (shareView). Results
 * come back on the main thread as onComplete on the ShareCallback, and failures go to its onError.
 * Both public fields must be set before either call, and all subscriptions collect in one shared
 * CompositeDisposable.
 */
package com.app.apic.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.app.apic.disposable.Disposables;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSharer implements ErrorReporting {
    
    /**
     * Disposables.orNew replaces this only when it is null or already disposed, so one container
     * collects the subscriptions of many calls.
     */
    private CompositeDisposable disposables;
    
    public Context application;
    /**
     * Must be set before shareView or saveView, because listener::onError is evaluated at
     * subscribe time and a null listener throws at once.
     */
    public ShareCallback listener;
    
    public final void shareView(View view) {
        disposables = Disposables.orNew(disposables);
        
        // saveViewAsImage, toUri and shareImage run in this order. The result reaches
        // onShareFinished, and errors go to the listener's onError.
        Disposable disposable = Single.just(view)
                .subscribeOn(Schedulers.io())
                .map(v -> saveViewAsImage(v))
                .map(file -> toUri(file))
                .map(uri -> shareImage(uri))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> onShareFinished(r), listener::onError);
        
        disposables.add(disposable);
    }
    
    /**
     * Same rendering as shareView, but it stops once the file is written.
     */
    public final void saveView(View view) {
        disposables = Disposables.orNew(disposables);
        
        Disposable disposable = Single.just(view)
                .subscribeOn(Schedulers.io())
                .map(v -> saveViewAsImage(v))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> onImageSaved(file), listener::onError);
        
        disposables.add(disposable);
    }
    
    /**
     * turns a view into an image
     */
    private File saveViewAsImage(View view) throws IOException {
        
        // memesta/images under external storage, the same folder that
        // GalleryLoader.loadMemesImages reads back.
        File file = new File(Environment.getExternalStorageDirectory(), "memesta/images");
    
        // mkdirs runs only when the folder is missing, and returning null here ends the Rx chain
        // in onError because RxJava's map does not accept a null result.
        if (!file.exists() && !file.mkdirs()) {
            
            Log.i("ATG", "Can't create directory to save the image");
            
            return null;
        }
    
        // The name is the current time in milliseconds, e.g. 1500000000000.png.
        String file_path = file.getPath() + File.separator + System.currentTimeMillis() + ".png";
        // Only a path object is made here; the file itself is created later, inside the try, just
        // before writing.
        File imageFile = new File(file_path);
        
    
        //create bitmap from the view
        
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888);
    
        //get the canvas associated with the above bitmap
        Canvas canvas = new Canvas(bitmap);
    
        //get the background of the view
        Drawable backgroundDrawable = view.getBackground();
    
        // The background is painted first so that see-through parts of the view land on it, and
        // white fills in when the view has none.
        if (backgroundDrawable != null) {
            //draw it on the canvas
            backgroundDrawable.draw(canvas);
        }
        else {
            //no background
            canvas.drawColor(Color.WHITE);
        }
    
        //now draw the actual view
        view.draw(canvas);
    
        FileOutputStream outputStream = null;
        
        try {
    
            imageFile.createNewFile();
            outputStream = new FileOutputStream(imageFile);
            
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            
            outputStream.flush();
            
            return imageFile;
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            // The failure goes on to the listener's onError.
            throw e;
        }
        finally {
            // The stream is still null when createNewFile or the FileOutputStream constructor
            // failed, so there is nothing to close; an IOException from close also reaches
            // onError.
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
    
    
    
    private Uri toUri(File imageFile) {
        
        // The authority is the package name plus .fileprovider and must match a provider declared
        // for this app.
        return FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", imageFile);
    }
    
    /**
     * Returns true whether or not a chooser was started; the value only moves the chain on to
     * onShareFinished.
     */
    private Boolean shareImage(Uri uri) {
        if (uri != null) {
            //share intent
            
            Intent intent = new Intent(Intent.ACTION_SEND);
            // EXTRA_STREAM carries the content URI so the receiving app can read the PNG.
            intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
    
            // The Application context has no task of its own, so the chooser starts a new one.
            application.startActivity(Intent.createChooser(intent, "Choose an app").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            
        }
        return true;
    }
    
    /**
     * The saved file is not passed on; the callback only learns that saving finished.
     */
    private void onImageSaved(File file) {
        
        listener.onComplete();
    }
    
    private void onShareFinished(Boolean aBoolean) {
        
        listener.onComplete();
    }
    
    /**
     * Adds progress and completion to the error callback inherited from ErrorReporting.Listener.
     */
    public interface ShareCallback extends Listener {
        void onProgress(int percent);
        void onComplete();
    }
}
