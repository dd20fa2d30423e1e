/*
 * Shows a horizontally scrolling list of story books, with a search bar that filters it. onCreate
 * logs the screen to CleverTap and Firebase, sets up the views, then hands the activity to
 * StoryLibraryPresenter. storyListData takes a StoryListResponse, creates the BookListAdapter and
 * fills the autocomplete suggestions. Typing and picking a suggestion both go through that
 * adapter's filter, so search only works after storyListData has run with at least one story. The
 * back button either leaves search mode, tracked by searchVisible, or finishes the activity.
 */
package com.rallelin.youhuu.view.activity.StoryTime

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.StoryLibraryBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.rallelin.youhuu.R
import com.rallelin.youhuu.adapter.BookListAdapter
import com.rallelin.youhuu.presenter.StoryLibraryPresenter
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.CleverTapTracker
import com.rallelin.youhuu.util.LocaleHelper
import com.rallelin.youhuu.util.SoundPlayer
import com.rallelin.youhuu.view.activity.BaseMarketingActivity
import com.rallelin.youhuu.util.ContextWrapperHelper
import app.story.StoryListResponse

class StoryLibraryActivity :BaseMarketingActivity(),View.OnClickListener{



    private lateinit var binding: StoryLibraryBinding
    /**
     * True while the search bar is shown. onClick reads it to decide whether back closes the
     * search or finishes the activity.
     */
    private var searchVisible = false
    /**
     * Assigned only in storyListData when the list is non-empty, so any use before that throws an
     * uninitialized-property exception.
     */
    private lateinit var storyBookAdapter: BookListAdapter
    /**
     * Backing list of the suggestion ArrayAdapter built in initViews. storyListData appends each
     * book name to it.
     */
    private val suggestionsList = ArrayList<String>()
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_story_library)
        binding = StoryLibraryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Sends a CleverTap event that carries the screen name as a property.
        val eventProperties = HashMap<String, Any>()
        eventProperties[AppConstants.CLEVERTAP_SCREEN_NAME] = "Story Library Screen"
        CleverTapTracker.CleverTapEventTrack("Story Library Screen", eventProperties, this)

        /* Logs on Firebase Analytics */
        val eventFetchData = Bundle()
        eventFetchData.putString("Screen_Name", "Story Library Screen")
        mFirebaseAnalytics.logEvent("Story_Library_Screen", eventFetchData)

        initViews()

        // The presenter is created locally and given this activity to work with.
        val presenter = StoryLibraryPresenter()
        presenter.callPresenter(this)

        // Picking a suggestion filters the books by the picked text and hides the keyboard. The
        // NullPointerException is caught for the case where the input service comes back null.
        binding.searchBar.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val slectedItem = parent.getItemAtPosition(position)
            if (slectedItem != null) {
                storyBookAdapter.filter.filter(parent.getItemAtPosition(position).toString())
            }
            try {
                val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.hideSoftInputFromWindow(
                    binding.searchBar.windowToken,
                    0
                )
            }catch (_: NullPointerException){}

        }

        // Touching the library area hides the keyboard from whichever view has focus. Returning
        // true consumes the touch, so the view's own touch handling never sees it.
        binding.bookLibrary.setOnTouchListener { _: View?, _: MotionEvent? ->
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val view = currentFocus

            if (view != null && view.windowToken != null) {
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
            true
        }
    }

    private fun initViews() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.bookrecycler.layoutManager = layoutManager

        val adapter: ArrayAdapter<String> =
            ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, suggestionsList)
        val autoCompleteTextView = binding.searchBar
        // Suggestions appear only after two characters are typed, for example "Th", not after "T".
        autoCompleteTextView.threshold = 2
        autoCompleteTextView.setAdapter(adapter)
        autoCompleteTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                try {
                    // Filters on every keystroke. The catch absorbs the exception thrown while
                    // storyBookAdapter is still unassigned, before any stories are loaded.
                    storyBookAdapter.filter.filter(s)
                }catch (_: Exception){

                }

            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding.backButton.setOnClickListener(this)
        binding.searchIcon.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val viewId = view?.id
        if (viewId != null) {
            // Enters search mode: the back icon turns into a cross, the bar replaces the search
            // icon, takes focus and forces the keyboard open.
            if (viewId == R.id.searchIcon) {
                searchVisible = true
                binding.backButton.setImageResource(R.drawable.cross_button)
                binding.searchIcon.visibility = View.INVISIBLE
                binding.searchBar.visibility = View.VISIBLE
                binding.searchBar.requestFocus()
                (this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    0
                )
            }
            else if (viewId!= null && viewId == R.id.back_button) {

                // The cancel sound plays on every back press, in both branches.
                SoundPlayer.playMusic(this, AppConstants.CANCEL_BUTTON)

                if (searchVisible) {
                    searchVisible = false
                    // Clearing the text fires onTextChanged with an empty string, which resets the
                    // adapter filter to the full list.
                    binding.searchBar.text.clear()
                    binding.searchBar.visibility = View.INVISIBLE
                    binding.searchIcon.visibility = View.VISIBLE
                    binding.backButton.setImageResource(R.drawable.back_button)

                    try {
                        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm!!.hideSoftInputFromWindow(
                            binding.searchBar.windowToken,
                            0
                        )
                    }catch (_: NullPointerException){}

                } else {
                    finish()
                }

            }
        }
    }

    fun storyListData(data: StoryListResponse) {
        val size = data.stories.size
        // With no stories, the list is hidden and lessDataLayout is shown. The search icon is also
        // hidden, so search mode can't be entered without an adapter.
        if (size > 0) {
            binding.searchIcon.visibility = View.VISIBLE
            storyBookAdapter = BookListAdapter(this, data.stories)
            binding.bookrecycler.adapter = storyBookAdapter
            binding.lessDataLayout.visibility = View.GONE
            for (story in data.stories) {
                suggestionsList.add(story.bookName)
            }
        } else {
            binding.bookrecycler.visibility = View.GONE
            binding.lessDataLayout.visibility = View.VISIBLE
            binding.searchIcon.visibility = View.INVISIBLE
        }
    }

    override fun attachBaseContext(base: Context) {
        // Applies the locale from LocaleHelper.onAttach, then wraps it, before the base context is
        // attached, so resources resolve in that locale.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(base)))
    }

}
