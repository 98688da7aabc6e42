/*
 * Provider whose get builds a new EventQueue from the Context held in a ValueHolder, a
 * DefaultClock(6) and a uc_2(7). Its toString shows the value in angle brackets when kind is 1.
 */
package transport.backend;

import ads_mobile_sdk.uc_2;

import android.content.Context;

import app.renbebex.util.ValueHolder;

import di.Provider;

import timing.DefaultClock;

public final class ComponentProvider implements Provider {
    public final int kind;
    public final Object value;

    @Override
    public Object get() {
        // value must be a ValueHolder here whatever kind is, or the cast throws; each call returns
        // a new queue.
        Context context = (Context) ((ValueHolder) this.value).value;
        return new EventQueue(context, new DefaultClock(6), new uc_2(7));
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                // For example, kind 1 with the value "db" prints <db>; value must then be a
                // String.
                return "<" + (String) this.value + ">";
            default:
                return super.toString();
        }
    }

    public ComponentProvider(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
