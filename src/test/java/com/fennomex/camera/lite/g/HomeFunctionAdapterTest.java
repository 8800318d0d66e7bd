/*
 * Binds the adapter's first function card, given a badge, into a newly created holder. It checks
 * that the new-function marker is shown, that the title text comes from the card's title resource,
 * and that a click on the button layout hands that card to the listener. It then sets the
 * preference flag keyed by the card's function id and binds the same holder again, expecting the
 * marker hidden.
 */
package com.fennomex.camera.lite.g;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFunctionAdapterTest {

    @Test
    public void newBadgeStaysUntilTheClickFlagIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        final List<FeedCard> clicked = new ArrayList<>();
        HomeFunctionAdapter adapter = new HomeFunctionAdapter(context, new FeedAdapter.FeedListener() {
            public void onCardClick(FeedCard card) { clicked.add(card); }
            public void onCardSelected(FeedCard card) { }
            public void onStoreItemClick(com.fennomex.camera.lite.store.bean.StoreBaseBean item) { }
        });
        // The card comes from the adapter's own list, so the badge set on it is what the following
        // binds read.
        FeedCard card = adapter.functionItems.get(0);
        card.badge = 1;
        // Only the item view is needed; the FrameLayout parent and view type 0 just let the
        // adapter inflate it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);

        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.newFunctionGuide).getVisibility());
        assertEquals(context.getString(card.getTitleRes()), ((TextView) holder.itemView.findViewById(R.id.tv_icon)).getText().toString());
        holder.itemView.findViewById(R.id.layout_btn).performClick();
        assertEquals(card, clicked.get(0));

        // what HomeActivity does on a card click
        AppPreferences.getInstance().setFlag("new_function_" + card.functionId);
        // Nothing else changes between the two binds, so a hidden marker here can only come from
        // the flag set just above.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.newFunctionGuide).getVisibility());
    }
}
