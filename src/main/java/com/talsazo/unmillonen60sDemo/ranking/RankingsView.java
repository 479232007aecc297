/*
 * Shows one ranking list at a time from the users node. Each click method passes load the ranking
 * kind, the child to sort by and a title; load clears the list, records the kind, shows the
 * spinner and runs one single-value query. A callback for a kind that is no longer selected is
 * dropped. Otherwise showPlayers reverses the ascending result to highest first, finds the local
 * user and draws rows either around that user or for the whole world top. setLocalUser must run
 * before a load for the local row to be found and highlighted.
 */
package com.talsazo.unmillonen60sDemo.ranking;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.firebase.FirebaseManager;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager.RANKING_SELECTED;

import java.util.ArrayList;
import java.util.List;

/**
 * Rankings del drawer de HomeActivity, leidos de la base de datos de rankings (FirebaseManager).
 * Muestra una lista cada vez: por dinero ganado o por escalones ganados alrededor del usuario
 * local, o los mejores del mundo por dinero ganado. El usuario local sale marcado.
 */
public class RankingsView extends LinearLayout {

    // Jugadores por encima y por debajo del local, y cuantos del mundo
    private static final int AROUND_LOCAL_USER = 5;
    /**
     * Used with limitToLast: the query is ascending, so the last 20 are the 20 highest money
     * totals.
     */
    private static final int WORLD_TOP = 20;

    private final TextView textViewRankingSelected;
    private final TextView textViewRankingMessage;
    private final ProgressBar progressBarRanking;
    private final LinearLayout layoutRankingList;

    /**
     * May be null; then no row is local and the around-user lists show their first rows.
     */
    private User localUser;
    private RANKING_SELECTED rankingSelected;

    public RankingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_rankings, this, true);
        textViewRankingSelected = findViewById(R.id.textViewRankingSelected);
        textViewRankingMessage = findViewById(R.id.textViewRankingMessage);
        progressBarRanking = findViewById(R.id.progressBarRanking);
        layoutRankingList = findViewById(R.id.layoutRankingList);
    }

    public void setLocalUser(User user) {
        localUser = user;
    }

    /**
     * La fecha de hoy, sin el anio, en la barra de botones de rankings.
     */
    public void setRankingMenuDate(View viewRankingButtons, long userId) {
        ((TextView) viewRankingButtons.findViewById(R.id.textViewRankingDate))
                .setText(LanguageManager.getShortDateWithoutYears(System.currentTimeMillis()));
    }

    // Parar las animaciones (la carga en curso)
    public void pauseView() {
        // Only hides the spinner; a query already sent still calls back and can draw its rows.
        progressBarRanking.setVisibility(GONE);
    }

    public void clickOnRankingYourMoney() {
        load(RANKING_SELECTED.YOUR_MONEY, FirebaseManager.MONEY_WON, R.string.ranking_your_money);
    }

    public void clickOnRankingYourGames() {
        load(RANKING_SELECTED.YOUR_GAMES, FirebaseManager.STEPS_WON, R.string.ranking_your_games);
    }

    public void clickOnRankingWorld() {
        load(RANKING_SELECTED.GENERAL, FirebaseManager.MONEY_WON, R.string.ranking_world);
    }

    private void load(final RANKING_SELECTED selected, final String orderChild, int titleId) {
        // Set before the query is sent, so a slower answer to an earlier click fails the check in
        // the callbacks.
        rankingSelected = selected;
        textViewRankingSelected.setText(titleId);
        textViewRankingMessage.setVisibility(GONE);
        layoutRankingList.removeAllViews();
        progressBarRanking.setVisibility(VISIBLE);

        Query query = FirebaseDatabase.getInstance().getReference(FirebaseManager.USERS).orderByChild(orderChild);
        if (selected == RANKING_SELECTED.GENERAL) {
            // Only the world list is limited; the around-user lists download every player so the
            // local one can be located.
            query = query.limitToLast(WORLD_TOP);
        }
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only the list asked last is shown
                if (rankingSelected != selected) return;
                AnalyticsManager.rankingGet(selected);
                showPlayers(dataSnapshot, orderChild, selected != RANKING_SELECTED.GENERAL);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (rankingSelected != selected) return;
                AnalyticsManager.rankingGetError(selected);
                // The spinner is hidden here because showPlayers, which otherwise hides it, is not
                // reached.
                progressBarRanking.setVisibility(GONE);
                showMessage(R.string.ranking_error);
            }
        });
    }

    private void showPlayers(DataSnapshot dataSnapshot, String orderChild, boolean aroundLocalUser) {
        progressBarRanking.setVisibility(GONE);
        // The query gives them in ascending order
        List<DataSnapshot> players = new ArrayList<>();
        // Stays -1 when the local user is not among the results.
        int local = -1;
        for (DataSnapshot player : dataSnapshot.getChildren()) {
            // Inserting each child at the front reverses the order, so index 0 holds the highest
            // value.
            players.add(0, player);
        }
        for (int i = 0; i < players.size(); i++) {
            if (isLocalUser(players.get(i))) local = i;
        }
        int from = 0;
        int to = players.size();
        if (aroundLocalUser) {
            // With 25 players and the local user at index 15, from is 10 and to is 21: eleven
            // rows, five on each side.
            from = Math.max(0, local - AROUND_LOCAL_USER);
            // With no local user, max(local, 0) makes the window the first six rows.
            to = Math.min(players.size(), Math.max(local, 0) + AROUND_LOCAL_USER + 1);
        }
        for (int i = from; i < to; i++) {
            // i + 1 is the rank in the whole list, so a window starting at index 10 shows 11 on
            // its first row.
            addRow(players.get(i), i + 1, orderChild);
        }
        if (players.isEmpty()) showMessage(R.string.ranking_empty);
    }

    private void addRow(DataSnapshot player, final int position, String orderChild) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_ranking, layoutRankingList, false);
        // Read as Long whichever child sorts; money is formatted below with LanguageManager, steps
        // are printed as a plain number.
        long value = player.child(orderChild).getValue(Long.class);
        final boolean isLocal = isLocalUser(player);
        // Keys are the ids FirebaseManager writes with String.valueOf, so they parse back to the
        // user's long id.
        final long userId = Long.parseLong(player.getKey());

        ((TextView) row.findViewById(R.id.textViewRankingPosition)).setText(String.valueOf(position));
        ((TextView) row.findViewById(R.id.textViewRankingNick)).setText(player.child(FirebaseManager.NICK).getValue(String.class));
        ((TextView) row.findViewById(R.id.textViewRankingValue))
                .setText(FirebaseManager.MONEY_WON.equals(orderChild) ? LanguageManager.format(value) : String.valueOf(value));
        if (isLocal) {
            row.setBackgroundResource(R.color.ranking_local_user);
            ((TextView) row.findViewById(R.id.textViewRankingNick)).setTypeface(null, Typeface.BOLD);
        }
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only reports the row to analytics.
                AnalyticsManager.rankingClickItem(userId, isLocal, position);
            }
        });
        layoutRankingList.addView(row);
    }

    private boolean isLocalUser(DataSnapshot player) {
        // Compared as strings because snapshot keys are strings.
        return localUser != null && String.valueOf(localUser.id).equals(player.getKey());
    }

    private void showMessage(int textId) {
        textViewRankingMessage.setText(textId);
        textViewRankingMessage.setVisibility(VISIBLE);
    }
}
