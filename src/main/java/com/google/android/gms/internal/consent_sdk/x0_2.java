/*
 * Turns a pending start time into a timed event and queues it. a polls the oldest timestamp from
 * the queue it is given and wraps the method code, issue code and duration in an f4_2. It adds the
 * app id, SDK, device, version and stored entries in an i4_2, stamps an i5_2 with the current time
 * and appends it to k. The app id and the SDK, device and version parts are cached on the v0_2 in
 * c, so later calls reuse them. Each queued event is followed by a w0_2 run on executor d.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class x0_2 {

  public final AtomicReference f = new AtomicReference<>(new ArrayDeque());
  public final AtomicReference g = new AtomicReference<>(new ArrayDeque());
  public final AtomicReference h = new AtomicReference<>(new ArrayDeque());
  public final AtomicReference i = new AtomicReference<>(new ArrayDeque());
  public final AtomicReference j = new AtomicReference<>(new ArrayDeque());
  public final AtomicReference k = new AtomicReference<>(new ArrayDeque());
  /**
   * Filled only when e is true, by copying all of k after each new event.
   */
  public final AtomicReference l = new AtomicReference<>(new ArrayDeque());
  public final boolean e;
  public final Application b;
  public final v0_2 c;
  public final Executor d;
  public final AtomicReference a;

  public x0_2(Application application, Executor executor, v0_2 appInfo, boolean debugMode) {
    this.e = debugMode;
    this.b = application;
    this.c = appInfo;
    this.d = executor;
    this.a = new AtomicReference<>(null);
  }

  /**
   * An empty queue makes poll return null, and the method then does nothing. Otherwise the start
   * time is consumed, so each recorded start yields at most one event.
   */
  public final void a(Queue queue, int eventCode, int methodCode, String issueCode) {
    Long timestamp = (Long) queue.poll();
    if(timestamp != null){
      // For example, a start of 1000 and a current time of 1250 give 250 ms.
      long duration = System.currentTimeMillis() - timestamp;
      // A non-null issueCode selects methodCode. For example, eventCode 7, methodCode 9 and a null
      // issueCode report 7.
      int currMethodCode = issueCode != null ? methodCode : eventCode;

      AtomicReference eventsRef = this.k;
      Queue eventsQueue = (Queue) eventsRef.get();
      v0_2 appInfo = this.c;
      Context context = appInfo.a;

      // Each field write below is preceded by f() on its builder, and d() returns the built
      // object.
      db_2 builder = i5_2.o();
      db_2 requestBuilder = i4_2.o();
      db_2 subBuilder = f4_2.o();
      subBuilder.f();
      f4_2.r((f4_2) subBuilder.b, currMethodCode);
      if (issueCode != null) {
        subBuilder.f();
        f4_2.p((f4_2) subBuilder.b, issueCode);
      }
      // add only if it's valid >0
      if (duration > 0L) {
        subBuilder.f();
        f4_2.q((f4_2) subBuilder.b, duration);
      }
      f4_2 timeSpentEventObj = (f4_2) subBuilder.d();
      requestBuilder.f();
      i4_2.t((i4_2) requestBuilder.b, timeSpentEventObj);

      String appId = appInfo.e;
      PackageInfo packageInfo = null;
      // The manifest meta-data lookup runs only while appInfo.e is null. If the key is absent, e
      // stays null, the lookup repeats on the next call, and this request gets no app id.
      if (appId == null) {
        BaseBundle metaData = null;
        try {
          // 128 = PackageManager.GET_META_DATA
          metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {}
        if (metaData != null) {
          appInfo.e = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
        }
        TextUtils.isEmpty(appInfo.e);
        appId = appInfo.e;
      }
      if (appId != null) {
        requestBuilder.f();
        i4_2.q((i4_2) requestBuilder.b, appId);
      }

      h4_2 sdkInfo = appInfo.b;
      // Built once and cached in appInfo.b, like the device info below.
      if (sdkInfo == null) {
        db_2 sdkBuilder = h4_2.o();
        sdkBuilder.f();
        h4_2.p((h4_2) sdkBuilder.b);
        sdkInfo = (h4_2) sdkBuilder.d();
        appInfo.b = sdkInfo;
      }
      requestBuilder.f();
      i4_2.u((i4_2) requestBuilder.b, sdkInfo);

      d4_2 deviceInfo = appInfo.d;
      if (deviceInfo == null) {
        db_2 deviceBuilder = d4_2.o();
        int sdkInt = Build.VERSION.SDK_INT;
        deviceBuilder.f();
        d4_2.p((d4_2) deviceBuilder.b, sdkInt);
        String model = Build.MODEL;
        deviceBuilder.f();
        d4_2.q((d4_2) deviceBuilder.b);
        deviceBuilder.f();
        d4_2.s((d4_2) deviceBuilder.b);
        String release = Build.VERSION.RELEASE;
        deviceBuilder.f();
        d4_2.r((d4_2) deviceBuilder.b);
        deviceInfo = (d4_2) deviceBuilder.d();
        appInfo.d = deviceInfo;
      }
      requestBuilder.f();
      i4_2.s((i4_2) requestBuilder.b, deviceInfo);

      a4_2 appVersion = appInfo.c;
      // If the package lookup fails, appInfo.c stays null, the next call retries, and this request
      // carries no version.
      if (appVersion == null) {
        String packageName = context.getPackageName();
        try {
          packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {}
        if (packageInfo != null) {
          db_2 versionBuilder = a4_2.o();
          // API 28 and up reads the long version code, while older releases read the int field;
          // either way a code of 42 becomes "42".
          String versionCode = Long.toString(Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
          versionBuilder.f();
          a4_2.q((a4_2) versionBuilder.b, versionCode);
          versionBuilder.f();
          a4_2.p((a4_2) versionBuilder.b, packageName);
          appInfo.c = (a4_2) versionBuilder.d();
        }
        appVersion = appInfo.c;
      }
      if (appVersion != null) {
        requestBuilder.f();
        i4_2.r((i4_2) requestBuilder.b, appVersion);
      }

      String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("", "");
      // A null or empty stored value adds nothing; otherwise each piece that j1_2 yields is added
      // in order.
      if (stored != null && !stored.isEmpty()) {
        j1_2 parts = new j1_2(stored);
        while (parts.hasNext()) {
          String part = (String) parts.next();
          requestBuilder.f();
          i4_2.p((i4_2) requestBuilder.b, part);
        }
      }

      i4_2 requestAddons = (i4_2) requestBuilder.d();
      builder.f();
      i5_2.p((i5_2) builder.b, requestAddons);
      long currentTimeMillis = System.currentTimeMillis();
      builder.f();
      i5_2.q((i5_2) builder.b, currentTimeMillis);

      // Appends to the deque that was read from k at the start of this call.
      eventsQueue.add((i5_2) builder.d());
      if(this.e){
        ((ArrayDeque) this.l.get()).addAll((Collection) eventsRef.get());
      }

      w0_2 run = new w0_2(this);
      this.d.execute(run);
    }
  }
}
