/*
 * Shows a loaded consent form in a dialog. b casts the form to s_2, logs the current time in
 * form.f.h, then claims form.i atomically, so a second call while that flag is set takes the error
 * path. On success it posts a b0_2 task for the view's client and registers q_2 lifecycle
 * callbacks on form.a. It then builds a full-screen dialog around form.h, stores the callback in
 * form.k and the dialog in form.g, and reports null to form.c. Each failure path reports a code-3
 * zzg to form.c, then calls error.a() and callback.a().
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import java.util.Objects;
import java.util.Queue;

public final class w_2 implements l9.e_2.b_2 {
  public final Activity a;
  public final l9.b_2.a_2 b;

  public w_2(Activity activity, l9.b_2.a_2 callback) {
    a = activity;
    b = callback;
  }

  @Override
  public final void b(l9.b_2 consentForm) {
    s_2 form = (s_2) consentForm;
    e1_2.a();
    ((Queue) form.f.h.get()).add(System.currentTimeMillis());
    boolean started = form.i.compareAndSet(false, true);
    l9.b_2.a_2 callback = b;
    if (!started) {
      // The form is already being shown.
      zzg error = new zzg(3,
          form.m ? "Privacy options form is being loading. Please try again later." : "");
      form.c(error);
      error.a();
      callback.a();
      return;
    }
    f0_2 formView = form.h;
    l0_2 client = formView.b;
    Objects.requireNonNull(client);
    b0_2 task = new b0_2(0, client);
    formView.a.post(task);
    Activity activity = a;
    q_2 lifecycleCallbacks = new q_2(form, activity);
    form.a.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    form.l.set(lifecycleCallbacks);
    form.b.a = activity;
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
    dialog.setContentView(form.h);
    dialog.setCancelable(false);
    Window window = dialog.getWindow();
    if (window == null) {
      zzg error = new zzg(3, "Activity with null windows is passed in.");
      form.c(error);
      error.a();
      callback.a();
      return;
    }
    // MATCH_PARENT in both directions
    window.setLayout(-1, -1);
    // Color 0 is fully transparent, so only the form view is drawn over the activity.
    window.setBackgroundDrawable(new ColorDrawable(0));
    // FLAG_HARDWARE_ACCELERATED
    window.setFlags(16777216, 16777216);
    p0.d1_2.a(window, false);
    form.k.set(callback);
    dialog.show();
    form.g = dialog;
    form.h.a("UMP_messagePresented", "");
    form.c(null);
  }
}
