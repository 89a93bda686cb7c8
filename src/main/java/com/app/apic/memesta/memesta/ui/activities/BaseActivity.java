/*
 * Shared base for the app's screens. It hands out the application's injector, and on an error it
 * dismisses any showing progress dialog and shows the throwable's message in a long toast. At each
 * start it binds views with ButterKnife and sets the disposable field from Disposables.orNew.
 * Subclasses add subscriptions after super.onStart(), and those subscriptions are disposed at
 * onStop.
 */
package com.app.apic.memesta.memesta.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.app.apic.memesta.memesta.MyApplication;
import com.app.apic.memesta.memesta.di.component.Injector;
import com.app.apic.disposable.Disposables;

import io.reactivex.disposables.CompositeDisposable;

public class BaseActivity extends AppCompatActivity {


    /**
     * Holds the subscriptions made between one onStart and the next onStop; onStop disposes them.
     */
    protected CompositeDisposable disposable;
    Dialog progressDialog;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public final Injector getInjector() {
        // The cast throws ClassCastException unless the application object is a MyApplication; the
        // activity itself is passed so the injector can be built for it.
        return ((MyApplication) getApplicationContext()).getInjector(this);
    }

    public void onError(Throwable throwable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The toast shows the throwable's own message text, shown for Toast.LENGTH_LONG.
        Toast.makeText(getBaseContext(), throwable.getMessage(), Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // The injector is fetched here but not kept; subclasses call getInjector again to inject
        // themselves.
        getInjector();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding happens at start, after the subclass has called setContentView in onCreate, so
        // the bound ids already exist in the layout.
        ButterKnife.bind(this);
        disposable = Disposables.orNew(disposable);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dispose ends every subscription added to the composite since the last start.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
