package com.asha.nightowllib;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int night_additionThemeDay = 2130903649;
        public static final int night_additionThemeNight = 2130903650;
        public static final int night_alpha = 2130903651;
        public static final int night_background = 2130903652;
        public static final int night_colorAccent = 2130903653;
        public static final int night_colorPrimary = 2130903654;
        public static final int night_colorPrimaryDark = 2130903655;
        public static final int night_divider = 2130903656;
        public static final int night_listSelector = 2130903657;
        public static final int night_navigationBarColor = 2130903658;
        public static final int night_src = 2130903659;
        public static final int night_statusBarColor = 2130903660;
        public static final int night_textColor = 2130903661;
        public static final int night_textColorHint = 2130903662;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689499;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] NightOwl_ImageView = new int[]{com.asha.nightowllib.R.attr.night_src};
        public static final int NightOwl_ImageView_night_src = 0;
        public static final int[] NightOwl_ListView = new int[]{com.asha.nightowllib.R.attr.night_divider, com.asha.nightowllib.R.attr.night_listSelector};
        public static final int NightOwl_ListView_night_divider = 0;
        public static final int NightOwl_ListView_night_listSelector = 1;
        public static final int[] NightOwl_TextView = new int[]{com.asha.nightowllib.R.attr.night_textColor, com.asha.nightowllib.R.attr.night_textColorHint};
        public static final int NightOwl_TextView_night_textColor = 0;
        public static final int NightOwl_TextView_night_textColorHint = 1;
        public static final int[] NightOwl_Theme = new int[]{com.asha.nightowllib.R.attr.night_additionThemeDay, com.asha.nightowllib.R.attr.night_additionThemeNight, com.asha.nightowllib.R.attr.night_colorAccent, com.asha.nightowllib.R.attr.night_colorPrimary, com.asha.nightowllib.R.attr.night_colorPrimaryDark, com.asha.nightowllib.R.attr.night_navigationBarColor, com.asha.nightowllib.R.attr.night_statusBarColor};
        public static final int NightOwl_Theme_night_additionThemeDay = 0;
        public static final int NightOwl_Theme_night_additionThemeNight = 1;
        public static final int NightOwl_Theme_night_colorAccent = 2;
        public static final int NightOwl_Theme_night_colorPrimary = 3;
        public static final int NightOwl_Theme_night_colorPrimaryDark = 4;
        public static final int NightOwl_Theme_night_navigationBarColor = 5;
        public static final int NightOwl_Theme_night_statusBarColor = 6;
        public static final int[] NightOwl_View = new int[]{com.asha.nightowllib.R.attr.night_alpha, com.asha.nightowllib.R.attr.night_background};
        public static final int NightOwl_View_night_alpha = 0;
        public static final int NightOwl_View_night_background = 1;
    }
}
