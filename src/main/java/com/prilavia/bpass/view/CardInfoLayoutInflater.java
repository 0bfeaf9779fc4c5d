/*
 * Contract for turning a service item into a bound card-info view.
 */
package com.prilavia.bpass.view;

import android.content.Context;
import android.view.View;

import com.prilavia.bpass.data.service.CommonItemBase;

public interface CardInfoLayoutInflater {
    View bind(Context context, CommonItemBase item);
}
