/*
 * Base for every screen. Before the activity gets its context, the language index stored in MyMMKV
 * picks a locale that overrides the system one. onCreate then inflates the subclass's layout,
 * binds its annotated views and hands over to initView, so subclasses can already use bound fields
 * there. Toasts and a lazily built loading dialog are posted to the UI thread, so background work
 * may call them. onDestroy dismisses the dialog and releases the bindings.
 */
package com.welvilia.ut318w.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.util.mmkv.MyMMKV;

import java.util.Locale;

/**
 * Every screen: sets getLayoutId(), binds its views and calls initView(), in the language stored
 * under MyMMKV.LOCAL_LANGUAGE.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Index = the stored language: 0 follows the system, 1 to 8 in MainActivity.initLanguagePicker's
     * order.
     */
    private static final Locale[] LANGUAGES = {null, Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE,
            Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN, new Locale("es"), new Locale("ru"),
            new Locale("uk")};

    private Unbinder unbinder;
    /**
     * Both are built on the first showLoading and reused afterwards; they are only touched inside
     * runOnUiThread, so they never change off the main thread.
     */
    private Dialog loadingDialog;
    private TextView loadingText;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Zero, a negative value or one past the array's end keeps the system locale: 3 gives
        // French, 9 is ignored.
        int language = MyMMKV.getIntPreferences(MyMMKV.LOCAL_LANGUAGE, 0);
        if (language > 0 && language < LANGUAGES.length) {
            // A copy, so the shared resources configuration is left alone; the wrapped context
            // makes every resource lookup of this activity use the chosen locale.
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(LANGUAGES[language]);
            newBase = newBase.createConfigurationContext(configuration);
        }
        // Runs whether or not the locale changed, so the activity always gets a base context.
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to follow setContentView, since ButterKnife looks the views up in the
        // inflated layout, and initView comes last so that bound fields are already set.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the main thread, so runOnUiThread runs this at once and a dialog still
        // showing is dismissed before its window goes away.
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void toActivity(Class<?> cls) {
        toActivity(cls, null);
    }

    public void toActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * May be called from any thread.
     */
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        // The application context is used, so a toast still queued does not keep this activity
        // alive.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show());
    }

    public void showLoading() {
        showLoading(null);
    }

    /**
     * A modal spinner over the screen, with an optional text; may be called from any thread.
     */
    public void showLoading(String text) {
        runOnUiThread(() -> {
            // A finishing activity can no longer show a window, so a late call from a background
            // task does nothing.
            if (isFinishing()) {
                return;
            }
            // Built once and reused; loadingText is created together with it, so it is never null
            // while the dialog exists.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this, R.style.MyDialog);
                LinearLayout content = new LinearLayout(this);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setGravity(Gravity.CENTER);
                content.addView(new ProgressBar(this));
                loadingText = new TextView(this);
                loadingText.setTextColor(getColor(R.color.white));
                content.addView(loadingText);
                loadingDialog.setContentView(content);
                loadingDialog.setCancelable(false);
            }
            // A null text leaves the label empty, which is what the no-argument form gives.
            loadingText.setText(text);
            loadingDialog.show();
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }
}
