/*
 * Shows a titled list of text items and hands the tapped item's text back to the calling view,
 * then navigates back. The items list is held by reference and copied into the adapter on each
 * onResume. Changes made to that list elsewhere therefore show up at the next resume.
 */
package app.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soltavan.core.widget.TitleBar;

import java.util.ArrayList;

import app.adapter.TextItemAdapter;
import app.ui.settings.BaseView;
import app.ColorIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.model.ListItem;

public class ItemListView extends BaseView {
    private ListView listView;
    private TextItemAdapter adapter;
    private ArrayList<ListItem> items;

    /**
     * This view receives the selected text through its onActivityResult.
     */
    BaseView callerView;


    /**
     * The layout must be inflated before initPaints, because initPaints looks up the list and the
     * title bar inside it.
     */
    public ItemListView(Context context, ArrayList<ListItem> items, BaseView callerView) {
        super(context);
        this.items = items;
        this.callerView = callerView;
        LinearLayout.inflate(this.context, LayoutIds.itemList, this);
        initPaints();
    }


    @Override
    public void initPaints() {
        super.initPaints();

        // The adapter starts empty and is only filled by refreshItems.
        adapter = new TextItemAdapter();


        listView = findViewById(ViewIds.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent intent = new Intent();

                // position indexes items directly. This holds only while items matches what
                // refreshItems last copied into the adapter.
                intent.putExtra("EXTRA_STRING", items.get(position).getText());

                // The selected text goes to callerView under "EXTRA_STRING" with request code 3000,
                // then navigation goes back.
                callerView.onActivityResult(3000, Activity.RESULT_OK, intent);
                host.navigateTo(ViewIds.backButton);


            }
        });
        TitleBar titleBar = findViewById(ViewIds.titleBar);
        titleBar.setBackgroundColor(getColor(ColorIds.primary));

        titleBar.setTitleText(StringIds.itemListTitle);


    }

    @Override
    public void onResume() {
        refreshItems();

    }

    public void refreshItems(){
        // Clearing first keeps repeated resumes from duplicating entries, and an empty items list
        // leaves the list blank.
        adapter.clear();

        for (ListItem item : items) {
            adapter.add(item);
        }
        adapter.notifyDataSetChanged();
    }


}
