/*
 * Login chooser screen, reached through the router's "login" host. The third-party buttons call
 * LoginService.login, and their results come back through LoginResultListener; the email button
 * opens EmailLoginActivity. The page closes when a LOGIN_FINISH broadcast arrives while the
 * account is logged in, opening the optional backUri first. It sends LOGIN_CANCEL when the user
 * backs out without logging in.
 */
package com.plugin.login.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dradelia.tech.widget.CustomTitleLayout;
import com.sydator.sdk_component.LoginService;
import com.sydator.sdk_component.SdkTools;
import com.sydator.tech.app.v7.BaseActivity;
import com.sydator.tech.content.BaseBroadcastFilter;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.RichTextBuilder;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.plugin.login.R;
import com.plugin.login.context.LoginUiRouter;

import plugin.login.PluginTools;

/**
 * 登录选择页面（包含三种方式的登录入口，跳转到不同方式的详细页面或者进行掉起）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private String backUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdHash = hashCode();

        setContentView(R.layout.activity_login);

        CustomTitleLayout pageTitle = findViewById(R.id.page_title);
        pageTitle.setTitle(R.string.login);
        pageTitle.setLeftBtn(R.drawable.icon_back);
        pageTitle.setOnClickListener(this);

        View wechatBtn = findViewById(R.id.btn_wechat);
        final View qqBtn = findViewById(R.id.btn_qq);
        final View emailBtn = findViewById(R.id.btn_email);

        wechatBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        emailBtn.setOnClickListener(this);

        // This must run after setOnClickListener, which makes a view clickable again. The greyed
        // button then ignores taps when the app package is not installed.
        if (!SdkTools.isAppInstall("com.tencent.mm")) {
            wechatBtn.setBackgroundColor(Color.GRAY);
            wechatBtn.setClickable(false);
        }
        if (!SdkTools.isAppInstall("com.tencent.mobileqq")) {
            qqBtn.setBackgroundColor(Color.GRAY);
            qqBtn.setClickable(false);
        }

        // backUri is optional; without it the page simply closes after login.
        if (getIntent() != null && getIntent().getExtras() != null) {
            backUri = getIntent().getExtras().getString("backUri");
        }
        // When already logged in, this broadcast lets every open login page close itself through
        // its LOGIN_FINISH filter.
        if (AccountInfoService.isLogin()) {
            PluginTools.sendBroadcast("com.sydator.tech.LOGIN_FINISH");
        }
        RichTextBuilder richTextBuilder = new RichTextBuilder();
        richTextBuilder.addColor(PluginTools.getLocalizedString(R.string.protocol_tips_1),PluginTools.getColorValue(R.color.custom_text_gray));
        richTextBuilder.add(PluginTools.getLocalizedString(R.string.protocol_tips_2),
                new LinkSpan("https://wap.sportsapp.example/nfop/service/index.htm"));
        richTextBuilder.addColor(PluginTools.getLocalizedString(R.string.protocol_tips_3),PluginTools.getColorValue(R.color.custom_text_gray));
        richTextBuilder.add(PluginTools.getLocalizedString(R.string.protocol_tips_4),
                new LinkSpan("https://wap.sportsapp.example/nfop/privacy/index.htm"));
        TextView protocolTipsTv = findViewById(R.id.protocol);
        // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
        // highlight hides the tap background.
        protocolTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTipsTv.setHighlightColor(PluginTools.getColorValue(R.color.custom_transparent));
        protocolTipsTv.setText(richTextBuilder.build());
    }

    /**
     * A clickable run of text that opens its URL through PluginTools.openUri.
     */
    private static class LinkSpan extends ClickableSpan {
        private final String url; //点击需要打开的链接

        private LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            PluginTools.openUri(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //空实现：不使用链接默认的颜色和下划线
        }
    }

    /**
     * Holds the hash of the most recently created LoginActivity. onStart finishes any older
     * instance, so only one chooser stays open.
     */
    private static int createdHash = 0;

    @Override
    protected void onStart() {
        super.onStart();
        if (createdHash != hashCode()) {
            finish();
        } else {
            finishIfLoggedIn();
        }
    }

    @Override
    protected void addFilters() {
        addFilter("com.sydator.tech.LOGIN_FINISH", new BaseBroadcastFilter() {
            @Override
            public boolean onReceiver(@NonNull Bundle bundle) {
                finishIfLoggedIn();
                return true;
            }
        });
    }

    @Override
    @TransformedDCSDK
    public void onClick(View view) {
        // Every exit must call Monitor.onViewClickEnd to pair with onViewClick. A true result
        // means the click is not handled here.
        if (Monitor.onViewClick(view)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_wechat:
                // This only starts the third-party flow; success arrives later in
                // LoginResultListener.onLogin as result 0.
                LoginService.login("type_wx");
                break;
            case R.id.btn_qq:
                LoginService.login("type_qq");
                break;
            case R.id.btn_email:
                // The bundle is null because the email page reads nothing from its intent.
                LoginUiRouter.openActivity(EmailLoginActivity.class, null);
                break;
            case R.drawable.icon_back:
                if (!AccountInfoService.isLogin()) {
                    PluginTools.sendBroadcast("com.sydator.tech.LOGIN_CANCEL");
                }
                finish();
                break;
            default:
                break;
        }
        Monitor.onViewClickEnd(null);
    }

    /**
     * Called from onStart and from the LOGIN_FINISH filter. It does nothing while not logged in,
     * so a failure broadcast leaves the page open.
     */
    private void finishIfLoggedIn() {
        if (AccountInfoService.isLogin()) {
            if (PluginTools.notEmpty(backUri)) {
                PluginTools.openUri(backUri);
            }
            finish();
        }
    }
}
