/*
 * Orders places by ascending distance through a lazily created shared comparator, and shows a
 * distance followed by a unit string from resources.
 */
package com.caltevan.akario.controller;

import android.content.Context;
import android.widget.TextView;

import com.caltevan.R;
import com.caltevan.akario.model.PlaceContentData;

import java.util.Comparator;

public class PlaceModelController {

	public static class PlaceModelComparator implements
			Comparator<PlaceContentData> {

		private static PlaceModelComparator instance = null;

		/**
		 * Creates the comparator on first use and returns the same instance afterwards.
		 */
		public static PlaceModelComparator getInstance() {

			if (instance == null) {
				instance = new PlaceModelComparator();
			}

			return instance;
		}

		public int compare(PlaceContentData place1, PlaceContentData place2) {

			// A null place counts as distance 0. For example, distances 120 and 45 compare as 1,
			// so 45 sorts first.
			int distance1 = 0;

			int distance2 = 0;

			if (place1 != null) {
				distance1 = place1.getDistance();
			}

			if (place2 != null) {
				distance2 = place2.getDistance();
			}

			int result = 0;

			if (distance1 > distance2) {

				result = 1;
			}

			if (distance1 < distance2) {
				result = -1;
			}

			return result;
		}
	}

	public static void setDistanceString(Context context, TextView textView,
			int distance) {

		if (textView != null) {

			// Appends the str_m resource to the raw integer; for example, 250 shows as "250"
			// followed by that string.
			textView.setText(distance
					+ context.getResources().getString(R.string.str_m));
		}
	}

}
