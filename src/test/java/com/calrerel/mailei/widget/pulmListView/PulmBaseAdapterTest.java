/*
 * Robolectric test that takes a GameListAdapter through append, insert, replace and clear in
 * sequence, checking the item names after each step and that a registered observer was told of
 * every edit.
 */
package com.calrerel.mailei.widget.pulmListView;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;

import com.calrerel.mailei.adapter.GameListAdapter;
import com.calrerel.mailei.bean.GameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PulmBaseAdapterTest {

    private static List<GameBean> games(String... names) {
        List<GameBean> games = new ArrayList<>();
        for (String name : names) {
            GameBean game = new GameBean();
            game.setName(name);
            games.add(game);
        }
        return games;
    }

    private static List<String> names(GameListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((GameBean) adapter.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void dataEditsAppendReplaceInsertAndClearAndTellTheList() {
        GameListAdapter adapter = new GameListAdapter(RuntimeEnvironment.getApplication(), games("a", "b"));
        // A one-element array lets the anonymous observer raise a counter while the captured local
        // itself stays effectively final.
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        adapter.addMoreItems(games("c"), false);
        assertEquals(Arrays.asList("a", "b", "c"), names(adapter));
        // Index 1 puts x and y right after "a", so the earlier b and c shift to the end.
        adapter.addMoreItems(1, games("x", "y"));
        assertEquals(Arrays.asList("a", "x", "y", "b", "c"), names(adapter));
        // Passing true is expected to drop all five existing items rather than append.
        adapter.addMoreItems(games("d", "e"), true);
        assertEquals(Arrays.asList("d", "e"), names(adapter));
        adapter.removeAllItems();
        assertEquals(0, adapter.getCount());
        // Four edits and four onChanged calls, so each edit is expected to notify exactly once.
        assertEquals(4, changes[0]);
    }
}
