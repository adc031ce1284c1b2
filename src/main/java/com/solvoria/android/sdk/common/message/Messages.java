/*
 * Supplies fixed Japanese user-facing strings for login, registration and reporting dialogs; each
 * static method builds its text on every call, with no lookup. Multi-line texts join lines with
 * the line separator from System.getProperty. Two texts contain String.format placeholders that
 * the caller must fill.
 */
package com.solvoria.android.sdk.common.message;

public class Messages {

	public static String getLoginFailedMessage() {

		// The separator is read at call time, which gives "\n" on Android.
		return "かんたんログインができませんでした。" + System.getProperty("line.separator")
				+ "ネットワークを確認するか、しばらくしてから再試行してください。";
	}

	public static String getRetryLoginMessage() {

		return "かんたんログインできませんでした。もう一度ログインをお試しください。";
	}

	/**
	 * 予期せぬエラーのため登録できませんでした。
	 * 
	 * @return
	 */
	public static String getPreRegistrationError() {

		return "予期せぬエラーのため登録できませんでした。再度、登録し直してください。";
	}

	/**
	 * アプリ未インストール
	 * 
	 * @return
	 */
	public static String getAppNotFoundMessage() {

		return "アプリケーションが見つかりませんでした。アプリケーションをインストール後、再試行してください。";
	}

	/**
	 * Alert 不正なログイン
	 * 
	 * @return
	 */
	public static String getInvalidLoginTitle() {

		return "不正なログイン";
	}

	/**
	 * Alert　不正なログインメッセージ
	 * 
	 * @return
	 */
	public static String getUnauthorizedAppWarning() {

		// Contains one placeholder, %1$s, so callers pass it through String.format with one
		// argument; formatting it with no argument throws.
		return "「%1$s」は Ameba に認可されていない不正なアプリの可能性があるため、"
				+ "申し訳ありませんがかんたんログインできませんでした。"
				+ "大変お手数ですが、調査のため情報収集にご協力ください。";
	}

	/**
	 * 報告するボタン
	 * 
	 * @return
	 */
	public static String getReportButton() {

		return "報告する";
	}

	/**
	 * 閉じるボタン
	 * 
	 * @return
	 */
	public static String getCloseButton() {

		return "閉じる";
	}

	/**
	 * 通報Title
	 * 
	 * @return
	 */
	public static String getReportTitle() {

		return "【報告】Amebaカンタンログイン経由での不正ログイン";
	}

	/**
	 * 通報内容
	 * 
	 * @return
	 */
	public static String getReportDetails() {

		// Needs two format arguments: %1$s and %2$s each sit on their own line, while the
		// full-width braced text is a literal prompt shown for the user to complete.
		final String text = "通報内容：" + System.getProperty("line.separator")
				+ "かんたんログイン中に不正なアプリを発見しました。" + System.getProperty("line.separator") + System.getProperty("line.separator")
				+ "ダウンロード元：｛ダウンロード元を記入してください｝" + System.getProperty("line.separator")
				+ System.getProperty("line.separator") + "アプリ名：%1$s" + System.getProperty("line.separator")
				+ System.getProperty("line.separator") + "アプリID：%2$s" + System.getProperty("line.separator");

		return text;
	}

	/**
	 * 確認
	 * 
	 * @return
	 */
	public static String getConfirmButton() {

		return "確認";
	}

	/**
	 * 会員登録をキャンセルします。
	 * 
	 * @return
	 */
	public static String getCancelRegistrationMessage() {

		return "会員登録をキャンセルします。よろしいですか？";
	}

	/**
	 * OK
	 */
	public static String getOkButton() {

		return "OK";
	}

	/**
	 * キャンセル
	 */
	public static String getCancelButton() {

		return "キャンセル";
	}

}
