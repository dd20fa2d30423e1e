/*
 * Shows the fetched books six at a time on a map with six slots, pages through them with the left
 * and right arrows, and opens the chosen book's learning blocks. init wires the views and asks
 * HomeSchoolBooksPresenter for data, and booksFromServer receives the response, sets the first
 * window and calls setData to fill the slots. The fields start and end hold the current half-open
 * window [start, end) into bookArrayList. onClick moves that window, and the slot clicks index
 * into it. Every page holds six books except a shorter last page, whose length extra records so
 * the left arrow can step back to a full page.
 */
package com.rallelin.youhuu.view.activity.Voice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.bumptech.glide.Glide;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.HomeSchoolBooksPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import api.response.Book;
import api.response.BooksResponse;

import java.util.ArrayList;

public class HomeSchoolMapActivity extends BaseMarketingActivity implements View.OnClickListener {

    ImageView back_button;
    ImageView leftleaf, rightleaf, leftnav, rightnav;
    ImageView firstimage, secondimage, thirdimage, fourthimage, fifthimage, sixthimage;

    PercentRelativeLayout firstclass, secondclass, thirdclass, fourthclass, fifthclass, sixthclass;
    PercentRelativeLayout firstpointer, secondpointer, thirdpointer, fourthpointer, fifthpointer, sixthpointer;
    private Animation swipe1, swipe2;
    HomeSchoolBooksPresenter getHMBooksPresenter;
    /**
     * Only booksFromServer adds to this list, and it appends. Every window bound and slot index
     * points into it.
     */
    ArrayList<Book> bookArrayList = new ArrayList<>();
    /**
     * These are the window bounds, start inclusive and end exclusive, kept within 0 <= start <=
     * end <= bookArrayList.size(); start is also 0 by default as an int field. extra is nonzero
     * only after a right step onto a short last page and holds that page's length, for example 2
     * for books 12 and 13 of 14.
     */
    int start, end = 0, extra = 0;


    /**
     * This runs on every arrow press, even when the window cannot move. Both leaf animations
     * restart, and the running sound is stopped before the CLOUD sound plays again.
     */
    private void changeAnimation() {
        leftleaf.startAnimation(swipe1);
        rightleaf.startAnimation(swipe2);
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this, AppConstants.CLOUD);

    }


    /**
     * This needs the layout already set by onCreate, because each findViewById looks up inflated
     * views. The presenter call comes last, so the slots, listeners and animations exist before
     * any data is handled.
     */
    private void init() {
        back_button = findViewById(R.id.back_button);
        leftleaf = findViewById(R.id.leftleaf);
        rightleaf = findViewById(R.id.rightleaf);
        rightnav = findViewById(R.id.rightnav);
        leftnav = findViewById(R.id.leftnav);

        firstclass = findViewById(R.id.firstclass);
        secondclass = findViewById(R.id.secondclass);
        thirdclass = findViewById(R.id.thirdclass);
        fourthclass = findViewById(R.id.fourthclass);
        fifthclass = findViewById(R.id.fifthclass);
        sixthclass = findViewById(R.id.sixthclass);

        firstpointer = findViewById(R.id.firstpointer);
        secondpointer = findViewById(R.id.secondpointer);
        thirdpointer = findViewById(R.id.thirdpointer);
        fourthpointer = findViewById(R.id.fourthpointer);
        fifthpointer = findViewById(R.id.fifthpointer);
        sixthpointer = findViewById(R.id.sixthpointer);

        firstimage = findViewById(R.id.firstimage);
        secondimage = findViewById(R.id.secondimage);
        thirdimage = findViewById(R.id.thirdimage);
        fourthimage = findViewById(R.id.fourthimage);
        fifthimage = findViewById(R.id.fifthimage);
        sixthimage = findViewById(R.id.sixthimage);

        back_button.setOnClickListener(this);
        leftnav.setOnClickListener(this);
        rightnav.setOnClickListener(this);
        firstclass.setOnClickListener(this);
        secondclass.setOnClickListener(this);
        thirdclass.setOnClickListener(this);
        fourthclass.setOnClickListener(this);
        fifthclass.setOnClickListener(this);
        sixthclass.setOnClickListener(this);

        // Both animations are loaded once here and reused by changeAnimation on every arrow press.
        swipe1 = AnimationUtils.loadAnimation(this, R.anim.leafleft);
        swipe2 = AnimationUtils.loadAnimation(this, R.anim.leafright);

        getHMBooksPresenter = new HomeSchoolBooksPresenter();
        getHMBooksPresenter.callPresenter(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_button:
                finish();
                break;
            case R.id.leftnav:
                changeAnimation();
                // The left arrow moves back only from a later page. Trace with 14 books on the
                // last page [12,14) and extra 2: start becomes 6, end becomes 12 and extra resets,
                // giving the full page [6,12). From a full page such as [6,12), both bounds drop
                // by 6 to [0,6).
                if (start > 0) {
                    start = start - 6;
                    // undo a partial last page if the previous step forward was short
                    if (extra > 0) {
                        end = end - extra;
                        extra = 0;
                    } else {
                        end = end - 6;
                    }
                    setData(start, end);
                }
                break;
            case R.id.rightnav:
                changeAnimation();
                // The right arrow moves only while books remain past end. With 14 books, [0,6)
                // goes to [6,12) because 12 <= 14. From [6,12), 18 > 14, so extra becomes 2 and
                // the window becomes the short page [12,14). At end == 14 nothing happens.
                if (end < bookArrayList.size()) {
                    if (end + 6 <= bookArrayList.size()) {
                        start = start + 6;
                        end = end + 6;
                    } else {
                        extra = bookArrayList.size() - end;
                        start = end;
                        end = end + extra;
                    }
                    setData(start, end);
                }
                break;
            // Slot k opens book start + k - 1 only when that index lies inside the window. A slot
            // past a short last page does nothing, and so does any slot before books arrive, while
            // start and end are both 0.
            case R.id.firstclass:
                if (start < end) navigateToBlocks(bookArrayList.get(start).getName());
                break;
            case R.id.secondclass:
                if (start + 1 < end) navigateToBlocks(bookArrayList.get(start + 1).getName());
                break;
            case R.id.thirdclass:
                if (start + 2 < end) navigateToBlocks(bookArrayList.get(start + 2).getName());
                break;
            case R.id.fourthclass:
                if (start + 3 < end) navigateToBlocks(bookArrayList.get(start + 3).getName());
                break;
            case R.id.fifthclass:
                if (start + 4 < end) navigateToBlocks(bookArrayList.get(start + 4).getName());
                break;
            case R.id.sixthclass:
                if (start + 5 < end) navigateToBlocks(bookArrayList.get(start + 5).getName());
                break;
        }

    }


    /**
     * This passes the book name under the bookname extra to ChildLearningBlocksActivity. When
     * AppConstants.OFFLINE_MODE is set, nothing opens and only the internet_connection message is
     * shown.
     */
    private void navigateToBlocks(String bookName) {
        if (!AppConstants.OFFLINE_MODE) {
            startActivity(new Intent(HomeSchoolMapActivity.this, ChildLearningBlocksActivity.class)
                    .putExtra("bookname", bookName));
        } else {
            Toast.makeText(getApplicationContext(), R.string.internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_school_map);
        // The full-screen flag is applied after the content view is set. init runs last because it
        // looks up views in this layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

    }

    /**
     * This takes the server's book list, appends it rather than replacing the list, and then
     * resets the window to the first page. With 14 books end becomes 6, and with 4 books it
     * becomes 4. With none, end is 0, so setData(0, 0) changes nothing.
     */
    public void booksFromServer(BooksResponse booksResponse) {
        bookArrayList.addAll(booksResponse.getBooks());
        Log.e("Asd", String.valueOf(bookArrayList.size()));

        start = 0;
        if (bookArrayList.size() > 6) {
            end = 6;
        } else {
            end = bookArrayList.size();
        }

        setData(start, end);
    }

    /**
     * Shows the books in [start, end). Slot k shows its pointer and loads the image of book start
     * + k - 1, for k up to the window size. Pointers past the window size are made invisible. A
     * window of six fills all six slots, and an empty window changes nothing. The
     * parameters shadow the fields of the same name, and the fields are not changed here.
     */
    private void setData(int start, int end) {

        Log.e("start", String.valueOf(start));
        Log.e("end", String.valueOf(end));
        // subList throws unless 0 <= start <= end <= size, so callers must keep the window inside
        // the list; the paging steps in onClick and booksFromServer keep to that range.
        Log.e("values", String.valueOf(bookArrayList.subList(start, end)));

        // Each branch sets all six pointers but loads only the images for the books it shows.
        // Image views past the window are not cleared and keep what an earlier page loaded.
        if (bookArrayList.subList(start, end).size() == 1) {

            firstpointer.setVisibility(View.VISIBLE);
            secondpointer.setVisibility(View.INVISIBLE);
            thirdpointer.setVisibility(View.INVISIBLE);
            fourthpointer.setVisibility(View.INVISIBLE);
            fifthpointer.setVisibility(View.INVISIBLE);
            sixthpointer.setVisibility(View.INVISIBLE);

            Glide.with(this).load(bookArrayList.get(start).getImage()).into(firstimage);

        } else if (bookArrayList.subList(start, end).size() == 2) {

            firstpointer.setVisibility(View.VISIBLE);
            secondpointer.setVisibility(View.VISIBLE);
            thirdpointer.setVisibility(View.INVISIBLE);
            fourthpointer.setVisibility(View.INVISIBLE);
            fifthpointer.setVisibility(View.INVISIBLE);
            sixthpointer.setVisibility(View.INVISIBLE);

            Glide.with(this).load(bookArrayList.get(start).getImage()).into(firstimage);
            Glide.with(this).load(bookArrayList.get(start + 1).getImage()).into(secondimage);

        } else if (bookArrayList.subList(start, end).size() == 3) {

            firstpointer.setVisibility(View.VISIBLE);
            secondpointer.setVisibility(View.VISIBLE);
            thirdpointer.setVisibility(View.VISIBLE);
            fourthpointer.setVisibility(View.INVISIBLE);
            fifthpointer.setVisibility(View.INVISIBLE);
            sixthpointer.setVisibility(View.INVISIBLE);

            Glide.with(this).load(bookArrayList.get(start).getImage()).into(firstimage);
            Glide.with(this).load(bookArrayList.get(start + 1).getImage()).into(secondimage);
            Glide.with(this).load(bookArrayList.get(start + 2).getImage()).into(thirdimage);


        } else if (bookArrayList.subList(start, end).size() == 4) {

            firstpointer.setVisibility(View.VISIBLE);
            secondpointer.setVisibility(View.VISIBLE);
            thirdpointer.setVisibility(View.VISIBLE);
            fourthpointer.setVisibility(View.VISIBLE);
            fifthpointer.setVisibility(View.INVISIBLE);
            sixthpointer.setVisibility(View.INVISIBLE);


            Glide.with(this).load(bookArrayList.get(start).getImage()).into(firstimage);
            Glide.with(this).load(bookArrayList.get(start + 1).getImage()).into(secondimage);
            Glide.with(this).load(bookArrayList.get(start + 2).getImage()).into(thirdimage);
            Glide.with(this).load(bookArrayList.get(start + 3).getImage()).into(fourthimage);

        } else if (bookArrayList.subList(start, end).size() == 5) {

            firstpointer.setVisibility(View.VISIBLE);
            secondpointer.setVisibility(View.VISIBLE);
            thirdpointer.setVisibility(View.VISIBLE);
            fourthpointer.setVisibility(View.VISIBLE);
            fifthpointer.setVisibility(View.VISIBLE);
            sixthpointer.setVisibility(View.INVISIBLE);

            Glide.with(this).load(bookArrayList.get(start).getImage()).into(firstimage);
            Glide.with(this).load(bookArrayList.get(start + 1).getImage()).into(secondimage);
            Glide.with(this).load(bookArrayList.get(start + 2).getImage()).into(thirdimage);
            Glide.with(this).load(bookArrayList.get(start + 3).getImage()).into(fourthimage);
            Glide.with(this).load(bookArrayList.get(start + 4).getImage()).into(fifthimage);


        } else if (bookArrayList.subList(start, end).size() == 6) {

            firstpointer.setVisibility(View.VISIBLE);
            secondpointer.setVisibility(View.VISIBLE);
            thirdpointer.setVisibility(View.VISIBLE);
            fourthpointer.setVisibility(View.VISIBLE);
            fifthpointer.setVisibility(View.VISIBLE);
            sixthpointer.setVisibility(View.VISIBLE);

            Glide.with(this).load(bookArrayList.get(start).getImage()).into(firstimage);
            Glide.with(this).load(bookArrayList.get(start + 1).getImage()).into(secondimage);
            Glide.with(this).load(bookArrayList.get(start + 2).getImage()).into(thirdimage);
            Glide.with(this).load(bookArrayList.get(start + 3).getImage()).into(fourthimage);
            Glide.with(this).load(bookArrayList.get(start + 4).getImage()).into(fifthimage);
            Glide.with(this).load(bookArrayList.get(start + 5).getImage()).into(sixthimage);

        }


    }
}
