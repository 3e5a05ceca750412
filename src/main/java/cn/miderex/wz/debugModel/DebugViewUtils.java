/*
 * Builds a debug settings panel entirely in code, with no layout resources. DebugSettingLayout
 * stacks, top to bottom, a header, a ServerHostSwitchItem, divider views, a text block with the
 * device id and key, a ChangeDidItem and an H5TestLayout. The rows act on process-wide singletons:
 * the host row switches hosts through ServerConfig.INSTANCE and then logs out through
 * UserSession.INSTANCE, while the DID row writes the DID into UserSession.INSTANCE, and its toasts
 * say the change applies after a restart. Each row builds its children in its constructor, so its
 * setters work on any constructed instance.
 */
package cn.miderex.wz.debugModel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.miderex.wz.WZApplication;
import cn.miderex.wz.commonLib.config.ServerConfig;
import cn.miderex.wz.commonLib.device.DeviceIdHelper;
import cn.miderex.wz.commonLib.d.UserSession;

public class DebugViewUtils {
    /**
     * A vertical row with a hint, a URL field and a submit button. Submitting opens
     * DebugWebViewActivity with the field's text as it is at click time, untrimmed and unchecked,
     * so whatever the field holds, even nothing, is passed on.
     */
    private static class H5TestLayout extends LinearLayout {
        public H5TestLayout(Context context) {
            super(context);
            buildViews(context);
        }

        void buildViews(Context context) {

            TextView hintTv = new TextView(context);
            EditText inputEt = new EditText(context);
            inputEt.setHint("请输入带schema的url");
            Button submitBt = new Button(context);
            hintTv.setText("H5测试链接测试使用");
            submitBt.setText("提交");
            submitBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugWebViewActivity.Companion.start(context, inputEt.getText().toString());
                }
            });
            addView(hintTv);
            addView(inputEt);
            addView(submitBt);
            setBackgroundColor(Color.WHITE);
            // Orientation is set after the children are added. LinearLayout reads it when
            // measuring, so the three views still stack vertically.
            setOrientation(VERTICAL);
        }
    }

    /**
     * A row for overriding the DID held in UserSession, with an input on the left and a vertical
     * column of update and restore buttons on the right. Both buttons are created without labels,
     * so the owner must set them through setUpdateButtonText and setRestoreButtonText.
     */
    private static class ChangeDidItem extends RelativeLayout {

        EditText didInput;
        Button updateButton;
        Button restoreButton;

        /**
         * Assigned before setupViews runs, because every child view and every toast is created
         * from it.
         */
        Context context;

        public ChangeDidItem(Context context) {
            this(context, null);
        }

        public ChangeDidItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            setupViews();
        }

        private void setupViews() {
            // LinearLayout params, since the row is placed in a LinearLayout parent. An owner may
            // replace them, as DebugSettingLayout does.
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootParams.gravity = Gravity.CENTER;
            setLayoutParams(rootParams);
            setPadding(20, 20, 20, 20);
            setBackgroundColor(Color.parseColor("#FFFFFF"));


            didInput = new EditText(context);
            didInput.setTextSize(12);
            // The trailing spaces lengthen the hint, which widens the WRAP_CONTENT field while it
            // is still empty.
            didInput.setHint("请输入DID...               ");
            didInput.setId(104);
            didInput.setTextColor(Color.parseColor("#000000"));
            didInput.setGravity(Gravity.LEFT | Gravity.TOP);
            RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            inputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
            didInput.setLayoutParams(inputParams);
            addView(didInput);

            // add buttons
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.RIGHT | Gravity.CLIP_HORIZONTAL);
            RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            linearLayout.setLayoutParams(buttonsParams);
            addView(linearLayout);
            updateButton = new Button(context);
            linearLayout.addView(updateButton);
            updateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getDid trims the input, so whitespace-only input counts as empty. For
                    // example, "   " becomes "" and shows the empty-DID toast without touching
                    // UserSession.
                    String did = getDid();
                    String toastMessage;
                    if (TextUtils.isEmpty(did)) {
                        toastMessage = "DID不能为空";
                    } else {
                        UserSession.INSTANCE.setDid(did);
                        toastMessage = "DID已更新，重启应用后生效";
                    }
                    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                }
            });

            restoreButton = new Button(context);
            linearLayout.addView(restoreButton);
            restoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores an empty DID, calls getDeviceKey and discards its result, then
                    // empties the input so the field matches what was stored.
                    UserSession.INSTANCE.setDid("");
                    DeviceIdHelper.INSTANCE.getDeviceKey(getContext());
                    didInput.setText("");
                    Toast.makeText(context, "DID已恢复，重启应用后生效", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Returns the input text with leading and trailing whitespace removed.
         */
        private String getDid(){
            return didInput.getText().toString().trim();
        }

        /**
         * Button labels are set only here, because setupViews leaves both buttons without text.
         */
        public void setUpdateButtonText(String text) {
            updateButton.setText(text);
        }

        public void setRestoreButtonText(String text) {
            restoreButton.setText(text);
        }
    }

    /**
     * A row with the current host shown on a button to the right and a title plus the switch hint
     * to the left. Tapping the button toggles the host; tapping the hint copies it to the
     * clipboard.
     */
    private static class ServerHostSwitchItem extends RelativeLayout {

        TextView hostValue;
        Button hostButton;

        Context context;

        public ServerHostSwitchItem(Context context) {
            this(context, null);
        }

        public ServerHostSwitchItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            setupViews();
        }

        private void setupViews() {
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootParams.gravity = Gravity.CENTER;
            setLayoutParams(rootParams);
            setPadding(20, 20, 20, 20);
            setBackgroundColor(Color.parseColor("#FFFFFF"));


            hostButton = new Button(context);
            // The LEFT_OF rule on the left column refers to this same id 1, so the two values must
            // change together.
            hostButton.setId(1);
            hostButton.setText(ServerConfig.INSTANCE.getCurrentHost());
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            hostButton.setLayoutParams(buttonParams);
            addView(hostButton);

            hostButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any host other than "HOST_DEV" switches to dev. So "HOST_DEV" goes to
                    // "HOST_PROD", and "HOST_PROD" goes back to "HOST_DEV".
                    if (ServerConfig.INSTANCE.getCurrentHost().equals("HOST_DEV")) {
                        ServerConfig.INSTANCE.switchHost("HOST_PROD");
                    } else {
                        ServerConfig.INSTANCE.switchHost("HOST_DEV");
                    }

                    // The session is logged out after every switch. Both labels are then re-read
                    // from ServerConfig so they show the new host.
                    UserSession.INSTANCE.logout();
                    hostButton.setText(ServerConfig.INSTANCE.getCurrentHost());
                    // hostValue is assigned later in setupViews, but the listener only reads it on
                    // a click, after setupViews has finished.
                    hostValue.setText(ServerConfig.INSTANCE.getSwitchHint());
                }
            });


            LinearLayout linearLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams hostParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With MATCH_PARENT width and a LEFT_OF rule, the column fills the width left of the
            // host button.
            hostParams.addRule(RelativeLayout.LEFT_OF, 1);
            linearLayout.setLayoutParams(hostParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);


            addView(linearLayout);

            TextView hostTitle = new TextView(context);
            hostTitle.setTextSize(14);
            hostTitle.setTextColor(Color.parseColor("#000000"));
            hostTitle.setText("切换服务器Host");
            hostTitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(hostTitle);


            hostValue = new TextView(context);
            hostValue.setTextSize(12);
            hostValue.setTextColor(Color.parseColor("#000000"));
            hostValue.setText(ServerConfig.INSTANCE.getSwitchHint());
            RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            hostValue.setLayoutParams(valueParams);
            linearLayout.addView(hostValue);

            hostValue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clipboard service and the toast come from the application instance
                    // rather than this view's context. The copied text is whatever the hint shows
                    // at tap time.
                    ClipboardManager clipboardManager = (ClipboardManager) WZApplication.Companion.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("信息已拷贝到剪切板", hostValue.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(WZApplication.Companion.getInstance(), "信息已拷贝到剪切板", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The root of the panel, stacking the rows in a fixed order separated by 2-pixel divider
     * views. Everything is built in its single (Context, AttributeSet) constructor.
     */
    private static class DebugSettingLayout extends LinearLayout
            implements CompoundButton.OnCheckedChangeListener {

        private Context context;

        public DebugSettingLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            setupViews();
        }

        private void setupViews() {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundColor(Color.parseColor("#A0AAAAAA"));
            setPadding(0, 20, 0, 80);

            TextView headerView = new TextView(context);
            headerView.setText("Debug 配置");
            headerView.setTextSize(16);
            headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headerView.setPadding(20, 20, 20, 20);
            addView(headerView);

            ServerHostSwitchItem serverHostView = new ServerHostSwitchItem(context);
            addView(serverHostView);

            View dvView = new View(context);
            dvView.setBackgroundColor(Color.parseColor("#A0AAAAAA"));
            dvView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
            addView(dvView);

            View dvView2 = new View(context);
            dvView2.setBackgroundColor(Color.parseColor("#A0AAAAAA"));
            dvView2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
            addView(dvView2);

            TextView hintView = new TextView(context);
            hintView.setTextSize(12);
            hintView.setTextColor(Color.parseColor("#000000"));
            hintView.setText(ServerConfig.INSTANCE.getSwitchHint());
            hintView.setBackgroundColor(Color.WHITE);
            hintView.setPadding(20, 0, 20, 0);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The device id and key are read once, when the panel is built. Later DID edits in the
            // row below do not refresh this text.
            hintView.setText("\nimei:\n" + DeviceIdHelper.INSTANCE.getDeviceId(context) + 
                "\ndid:\n" + DeviceIdHelper.INSTANCE.getDeviceKey(context));
            hintView.setLayoutParams(params);
            addView(hintView);


            View dvView3 = new View(context);
            dvView3.setBackgroundColor(Color.parseColor("#A0AAAAAA"));
            dvView3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
            addView(dvView3);

            ChangeDidItem didInputView = new ChangeDidItem(context);
            // ChangeDidItem creates its buttons without text, so their labels are supplied here.
            didInputView.setUpdateButtonText("更新DID");
            didInputView.setRestoreButtonText("恢复DID");
            // Replaces the LinearLayout params that ChangeDidItem set on itself in setupViews.
            didInputView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(didInputView);

            View dvView4 = new View(context);
            dvView4.setBackgroundColor(Color.parseColor("#A0AAAAAA"));
            dvView4.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
            addView(dvView4);


            H5TestLayout h5TestLayout = new H5TestLayout(context);
            h5TestLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(h5TestLayout);

        }

        /**
         * Required by OnCheckedChangeListener. The body is empty, so any check change routed here
         * has no effect.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    }

}
