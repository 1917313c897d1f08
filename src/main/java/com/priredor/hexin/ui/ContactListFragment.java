/*
 * Shows the contacts tab: two fixed entries open the new friends and group list screens, and a
 * list shows the user's contacts fetched from the chat server. refresh runs on each resume and
 * whenever the tab is shown again. It fetches on a background thread, then on the main thread
 * replaces contacts, redraws the names and asks the profile manager for nicknames not yet known.
 * showNames reads the shared EaseUser map, so it runs again when those profiles arrive. contacts
 * and the adapter keep the same order, which lets a clicked position map back to a username.
 */
package com.priredor.hexin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.ui.group.GroupslistActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录标签：新的朋友、群聊，以及聊天服务中的好友，点击好友打开其资料（来自通讯录）。
 */
public class ContactListFragment extends BaseFragment {

    /**
     * Usernames in display order; the adapter holds their display names at the same positions.
     */
    private final List<String> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /** Contacts whose profile was asked for (asked again only after a failed call). */
    private final Set<String> asked = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        view.findViewById(R.id.lay_rela_news_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, NewsFriendActivity.class));
            }
        });
        view.findViewById(R.id.lay_rela_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GroupslistActivity.class));
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.list_contacts);
        // The adapter gets its own ArrayList so that clear and addAll in showNames work; a
        // fixed-size list would reject them.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(context, UserProfileActivity.class);
                // Opens the clicked contact's profile as a friend, with fromtype 2; the position
                // indexes contacts because showNames keeps the same order.
                intent.putExtra("username", contacts.get(position));
                intent.putExtra("isfriend", true);
                intent.putExtra("fromtype", 2);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment does not resume it, so showing it again refreshes here.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // The SDK call blocks, so it runs off the main thread; the list is filled on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                try {
                    // If the fetch throws, found stays empty and the list is cleared until a later
                    // refresh succeeds.
                    found.addAll(EMClient.getInstance().contactManager().getAllContactsFromServer());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // The fragment may have been detached during the fetch; with no activity to post
                // to, the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contacts.clear();
                        contacts.addAll(found);
                        showNames();
                        // 资料未知的好友向服务器查询昵称
                        final StringBuilder ids = new StringBuilder();
                        for (String username : contacts) {
                            // asked.add is false for a name already asked, so each unknown contact
                            // is requested once. For contacts a, b and c where only b's profile is
                            // known, ids becomes "a,c", and the next refresh sends nothing for
                            // them.
                            if (!EaseUI.getInstance().getEaseUserMap().containsKey(username) && asked.add(username)) {
                                ids.append(ids.length() > 0 ? "," : "").append(username);
                            }
                        }
                        if (ids.length() > 0) {
                            DemoHelper.getInstance().getUserProfileManager().asyncGetUsersInfo(ids.toString(),
                                    new EMValueCallBack<List<EaseUser>>() {
                                        @Override
                                        public void onSuccess(List<EaseUser> users) {
                                            for (EaseUser user : users) {
                                                EaseUI.getInstance().getEaseUserMap().put(user.getUsername(), user);
                                            }
                                            showNames();
                                        }

                                        @Override
                                        public void onError(int error, String errorMsg) {
                                            // On failure the same names are taken out of asked, so
                                            // the next refresh asks for them again.
                                            for (String id : ids.toString().split(",")) {
                                                asked.remove(id);
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
        }).start();
    }

    private void showNames() {
        List<String> names = new ArrayList<>();
        for (String username : contacts) {
            EaseUser user = EaseUI.getInstance().getEaseUserMap().get(username);
            // A contact's nickname is shown when its profile is known and has one, otherwise the
            // plain username.
            names.add(user != null && user.getNick() != null ? user.getNick() : username);
        }
        adapter.clear();
        adapter.addAll(names);
    }
}
