package com.samsung.android.app.gearnfcwriter;

public final class R {
    public static final class attr {
    }

    public static final class color {
        public static final int bmanager_btn_ready_text_selector = 2131099648;
    }

    public static final class drawable {
        public static final int b_bmanger_searchfield_focused = 2130837504;
        public static final int b_bmanger_searchfield_normal = 2130837505;
        public static final int b_manager_actionbar_select = 2130837506;
        public static final int b_manager_tagwriter_ani_01 = 2130837507;
        public static final int b_manager_tagwriter_ani_02 = 2130837508;
        public static final int b_manager_tagwriter_ani_03 = 2130837509;
        public static final int b_manager_tagwriter_btn_disabled = 2130837510;
        public static final int b_manager_tagwriter_btn_disabled_focused = 2130837511;
        public static final int b_manager_tagwriter_btn_focused = 2130837512;
        public static final int b_manager_tagwriter_btn_normal = 2130837513;
        public static final int b_manager_tagwriter_btn_pressed = 2130837514;
        public static final int b_wmanager_actionbar_bg = 2130837515;
        public static final int bmanager_btn_ready_selector = 2130837516;
        public static final int bmanager_searchfiled_selector = 2130837517;
        public static final int nfc_tagging_anim = 2130837518;
        public static final int tagwriter = 2130837519;
        public static final int tw_action_item_background_pressed_holo_light = 2130837520;
    }

    public static final class id {
        public static final int bluetooth_address = 2131165185;
        public static final int btn_ready = 2131165186;
        public static final int img_nfc_tagging_anim = 2131165188;
        public static final int rtd_text_root = 2131165184;
        public static final int text_description = 2131165187;
    }

    public static final class layout {
        public static final int spc_write = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2130968576;
        public static final int btAddress_description = 2130968577;
        public static final int description = 2130968579;
        public static final int description2 = 2130968580;
        public static final int description3 = 2130968581;
        public static final int ready = 2130968578;
        public static final int toast_right_input_address = 2130968582;
        public static final int toast_tag_wirte_fail = 2130968585;
        public static final int toast_tag_write_success = 2130968584;
        public static final int toast_wrong_input_address = 2130968583;
    }

    public static final class style {
        public static final int ActionBarCompatTitleBase = 2131034114;
        public static final int WManagerActionBarTheme = 2131034112;
        public static final int actionBar = 2131034113;
    }
}
