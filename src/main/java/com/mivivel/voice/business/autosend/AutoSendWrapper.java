/*
 * Constants only, with no logic: the package name, activity class names and view resource ids of
 * two outside chat apps, grouped into nested classes per app.
 */
package com.mivivel.voice.business.autosend;

public class AutoSendWrapper {

    /**
     * Package that every WechatClass and WechatId value below belongs to.
     */
    public static final String WECHAT_PACKAGENAME = "com.tencent.mm";

    /**
     * Fully qualified activity class names inside that package, matched as plain strings.
     */
    public static class WechatClass{

        public static final String WECHAT_CLASS_LAUNCHUI = "com.tencent.mm.ui.LauncherUI";

        public static final String WECHAT_CLASS_CHATUI = "com.tencent.mm.ui.chatting.ChattingUI";

        public static final String WECHAT_CLASS_CONTACTINFOUI = "com.tencent.mm.plugin.profile.ui.ContactInfoUI";

    }

    /**
     * View ids in the "package:id/entry" form of a fully qualified Android resource name; the
     * short entry names are kept exactly as they stand, since a match needs the exact string.
     */
    public static class WechatId{

        //联系人列表
        public static final String WECHATID_CONTACTUI_LISTVIEW_ID = "com.tencent.mm:id/ih";

        //联系人列表item
        public static final String WECHATID_CONTACTUI_ITEM_ID = "com.tencent.mm:id/iy";

        //联系人列表item 联系人姓名
        public static final String WECHATID_CONTACTUI_NAME_ID = "com.tencent.mm:id/j1";

        //标题项、返回键
        public static final String WECHATID_CHATUI_BACK_ID = "com.tencent.mm:id/rs";

        // 聊天对象名
        public static final String WECHATID_CHATUI_USERNAME_ID = "com.tencent.mm:id/gas";

        // 切换按键
        public static final String WECHATID_CHATUI_SWITCH_ID = "com.tencent.mm:id/a_x";


        // 录音按键
        public static final String WECHATID_CHATUI_PRESS_TO_SPEAK_ID = "com.tencent.mm:id/grk";

        // 文字编辑框
        public static final String WECHATID_CHATUI_EDITTEXT_ID = "com.tencent.mm:id/al_";
    }

    /**
     * Package that the QQClass and QQId values belong to.
     */
    public static final String QQ_PACKAGENAME = "com.tencent.mobileqq";

    public static class QQClass{

        public static final String QQ_CLASS_LAUNCH = "com.tencent.mobileqq.activity.SplashActivity";

        public static final String QQ_CLASS_CHATUI = "com.tencent.mobileqq";
    }

    /**
     * View ids of the second app's voice-recording screen, in the same "package:id/entry" form as
     * WechatId.
     */
    public static class QQId{

        //话筒录音按钮
        public static final String QQ_PRESS_TO_SPEAK_ID = "com.tencent.mobileqq:id/press_to_speak_iv";

        //正准备录音
        public static final String QQ_READY_TO_SPEAK_ID = "com.tencent.mobileqq:id/g3f";

        //录音状态
        public static final String QQ_SPEAK_LAYOUT_ID = "com.tencent.mobileqq:id/ebv";

        //已经录音时长
        public static final String QQ_SPEAK_TIME_COUNT_ID = "com.tencent.mobileqq:id/izm";
    }
}
