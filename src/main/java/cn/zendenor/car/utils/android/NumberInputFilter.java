/*
 * A shared InputFilter that keeps only the leading digits of each inserted text and cuts it at the
 * first character that is not a digit.
 */
package cn.zendenor.car.utils.android;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class NumberInputFilter implements InputFilter {
	private static NumberInputFilter filter = new NumberInputFilter();

	public static NumberInputFilter getInstance() {
		return filter;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			// Keeps the source up to its first non-digit; e.g. "12a3" becomes "12". isDigit also
			// accepts non-ASCII digits.
			if (!Character.isDigit(source.charAt(i))) {
				char[] c = new char[i - start];
				TextUtils.getChars(source, start, i, c, 0);
				String t = new String(c);
				if (source instanceof Spanned) {
					SpannableString sp = new SpannableString(t);
					// The kept part keeps its spans when the source is Spanned.
					TextUtils.copySpansFrom((Spanned) source, start, i, null,
							sp, 0);
					return sp;
				} else {
					return t;
				}
			}

		}
		// Null tells Android to accept the inserted text unchanged, which happens when every
		// character is a digit.
		return null;
	}

	private NumberInputFilter() {

	}

}
