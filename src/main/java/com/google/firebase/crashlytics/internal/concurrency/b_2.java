/*
 * One adapter behind four interfaces: field a holds the object a given interface needs, and each
 * method casts it to that type, so an instance only works through the interface matching what it
 * was built with.
 */
package com.google.firebase.crashlytics.internal.concurrency;

import com.dormevo.renbebex.MeasurementSlotAddActivity;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.a_2;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import app.ui.dialog.ExitEditDialog;

import g9.w_2;

public final class b_2 implements f7.b_2, CheckableImageButton.a_2, HttpRequestInitializer, ExitEditDialog.ExitCallback {
    public final Object a;

    public b_2(Object obj) {
        this.a = obj;
    }

    @Override // app.ui.dialog.ExitEditDialog.ExitCallback
    public void onDiscard() {
        ((MeasurementSlotAddActivity) this.a).finish();
    }

    @Override // f7.b_2
    public Object d(f7.h_2 task) {
        return CrashlyticsWorker.d((Runnable) this.a, task);
    }

    @Override // com.google.android.material.internal.CheckableImageButton.a_2
    public void e() {
        a_2 delegate = (a_2) this.a;
        CheckableImageButton checkableImageButton = delegate.g;
        w_2.e(checkableImageButton, delegate.o, checkableImageButton.getContentDescription());
    }

    @Override // com.google.api.client.http.HttpRequestInitializer
    public void initialize(HttpRequest httpRequest) {
        ((GoogleAccountCredential) this.a).initialize(httpRequest);
        // Both timeouts are set after the credential's initialize, so any timeout it set is
        // replaced, and 20000 milliseconds is 20 seconds.
        httpRequest.setConnectTimeout(20000);
        httpRequest.setReadTimeout(20000);
    }
}
