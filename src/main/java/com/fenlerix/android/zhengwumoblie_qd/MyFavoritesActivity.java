/*
 * Shows the signed-in user's saved favorites, fetched from a web service. onCreate calls
 * loadFavorites, which opens a progress dialog and calls the GetCollectDataInfo method with the
 * user guid stored in preferences. A successful reply is posted as a Message to handler, which
 * hides the dialog, parses the XML with JDOM into favorites and calls showFavorites to bind the
 * list. Tapping a row opens SubMyFavoritesActivity and sets needsRefresh, so onResume reloads the
 * list once when the user comes back. Network errors and unreadable replies close the dialog and
 * show a toast.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenlerix.android.adapter.FavoritesAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.FavoriteItem;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.PrefsUtil;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 收藏夹
 */
public class MyFavoritesActivity extends Activity implements View.OnClickListener{
    private LinearLayout backLayout;
    private Button homeButton;
    ListView listView;
    FavoritesAdapter adapter;
    /**
     * Row last tapped; its title and lower-cased link are the extras sent to the detail screen.
     */
    FavoriteItem selectedItem;
    List<FavoriteItem> favorites;
    /**
     * Set by a row tap and reset in onResume, so each return from the detail screen triggers
     * exactly one reload.
     */
    boolean needsRefresh = false;
    
    /**
     * Set in onCreate and cleared in onDestroy; the row click listener uses it as the Intent
     * context.
     */
    public static MyFavoritesActivity instance;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            needsRefresh = true;
            // The position indexes favorites directly, which works because showFavorites gives the
            // adapter this same list.
            selectedItem = favorites.get(position);
            Intent intent = new Intent(instance, SubMyFavoritesActivity.class);
            intent.putExtra("title", selectedItem.title);
            intent.putExtra("link", selectedItem.link.toLowerCase());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    };
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Returning true marks the long press as consumed, so the list does not also treat it
            // as a click; nothing else happens.
            return true;
        }
    };
    
    private void loadFavorites(){
        // The dialog stays up until onError or the handler hides it.
        ProgressDialogUtils.showProgressDialog(this, "正在获取数据，请稍后…");
        final String SERVICE_URL = "http://203.0.113.22/messageNotification/WebService/MessageWebService.asmx";
        final String METHOD_NAME = "GetCollectDataInfo";
        HashMap<String, String> params = new HashMap<String, String>();
        // Only adGuid and usercode carry values; the title filter and paging fields go as empty
        // strings, and adGuid is empty when no user guid is stored.
        params.put("searchTitle", "");
        params.put("adGuid", PrefsUtil.getString(this, "user_guid", ""));
        params.put("pageSize", "");
        params.put("pageIndex", "");
        params.put("usercode", "appmessage");
        WebServiceHelper.callWebService(SERVICE_URL,METHOD_NAME,params,new MainListener() {
            @Override
            public void onError(String error) {
                ProgressDialogUtils.hideProgressDialog();
                Toast.makeText(MyFavoritesActivity.this, error, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onCallback(String result) {
                // The raw reply, possibly null, goes to handler so that parsing and view updates
                // run on the thread that created the activity.
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 有收藏数据时显示列表并绑定点击事件
     */
    private void showFavorites() {
        if (favorites.size() > 0) {
            // Each call builds a new adapter over the favorites list and attaches both listeners
            // again; with no rows nothing is bound.
            adapter = new FavoritesAdapter(this, favorites);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnItemLongClickListener(itemLongClickListener);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linback:
                // The activity leaves the ActivityHelper registry before it finishes.
                ActivityHelper.unregister(this);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.gohome:
                ActivityHelper.goHome();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfavoritesactivity);
        ActivityHelper.register(this);

        // The request starts before favorites is created, which works because a reply only reaches
        // parsing through a queued message, and that message is handled after onCreate returns.
        loadFavorites();
        favorites = new ArrayList<FavoriteItem>();
        instance = this;

        backLayout = (LinearLayout) findViewById(R.id.linback);
        backLayout.setOnClickListener(this);

        homeButton = (Button) findViewById(R.id.gohome);
        homeButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_shoucang);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps it from pointing at a destroyed activity.
        instance = null;
        ActivityHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume needsRefresh is still false, so the initial load comes only from
        // onCreate.
        if (needsRefresh) {
            needsRefresh = false;
            loadFavorites();
        }
    }
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ProgressDialogUtils.hideProgressDialog();
            String result = (String) msg.obj;
            // A null reply is treated as a network failure.
            if (result == null) {
                Toast.makeText(MyFavoritesActivity.this, "获取收藏列表失败: 请检查网络", Toast.LENGTH_LONG).show();
                return;
            }

            SAXBuilder builder = new SAXBuilder();
            StringReader reader = new StringReader(result);
            Document document = null;
            try {
                document = builder.build(reader);
            } catch (JDOMException e) {
                // Malformed XML shows the raw reply text in the toast.
                Toast.makeText(MyFavoritesActivity.this, "获取收藏列表失败: " + result, Toast.LENGTH_LONG).show();
                return;
            } catch (IOException e) {
                Toast.makeText(MyFavoritesActivity.this, "获取收藏列表失败: " + result, Toast.LENGTH_LONG).show();
                return;
            }
            Element root = document.getRootElement();
            // A reload after returning from the detail screen replaces the rows.
            favorites.clear();
            // Each child named commonts becomes one item, read from its title, link and
            // collectdate children; JDOM returns null for a missing child, so that field stays
            // null. Example: a root holding two commonts elements yields two items in document
            // order.
            List itemElements = root.getChildren("commonts");
            if (itemElements != null) {
                if (itemElements.size() > 0) {
                    for (int i = 0; i < itemElements.size(); ++i) {
                        Element itemElement = (Element) itemElements.get(i);
                        FavoriteItem favoriteItem = new FavoriteItem();
                        favoriteItem.title = itemElement.getChildText("title");
                        favoriteItem.link = itemElement.getChildText("link");
                        favoriteItem.time = itemElement.getChildText("collectdate");
                        favorites.add(favoriteItem);
                    }
                    // showFavorites runs only when at least one item was read.
                    showFavorites();
                }
            }
            
        }
    };

}
