package com.dormevo.renbebex;


import intents.IntentLauncher;

/**
 * Runnable posted by SplashActivity (kind 1): routes the launch by the intent action. The month
 * widget sends ADD (+ button) and CALENDAR (month label) with the home screen already placed
 * below; every other action, the launcher's MAIN included, opens the chosen home screen.
 */
public final class SplashRouter implements Runnable {
    public final int kind;
    public final Object target;

    public SplashRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        SplashActivity activity = (SplashActivity) target;
        String action = activity.action;
        if ("com.dormevo.renbebex.action.ADD".equals(action)) {
            IntentLauncher.startRecordAdd(activity, FinanceApp.instance.getCurrentProfile());
            activity.finish();
        } else if ("com.dormevo.renbebex.action.CALENDAR".equals(action)) {
            IntentLauncher.startCalendarMonth(activity);
            activity.finish();
        } else {
            // Finishes the splash as well.
            IntentLauncher.openHomeScreen(activity);
        }
    }
}
