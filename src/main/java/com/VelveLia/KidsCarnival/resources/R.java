package com.VelveLia.KidsCarnival.resources;

public final class R {

	public static final class drawable {
		public static final int big_icon_notify = 0x7f060000;
		public static final int icon_app = 0x7f060018;
		public static final int small_icon_notify = 0x7f060027;
	};

	public static final class string {
		public static final int app_name = 0x7f0c0000;
	};
};
