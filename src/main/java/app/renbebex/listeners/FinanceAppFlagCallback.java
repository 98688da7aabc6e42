/*
 * onComplete only reads FinanceApp.financeFlag into a local variable and returns.
 */
package app.renbebex.listeners;

import app.util.CompletionListener;
import com.dormevo.renbebex.FinanceApp;

public final class FinanceAppFlagCallback implements CompletionListener {

    @Override
    public final void onComplete() {
        boolean flag = FinanceApp.financeFlag;
    }
}
