/*
 * Hosts the document, contract and QR-code scanning screens in one container and switches between
 * them with a centered tab view. onCreate reads the source_from extra to build the tab titles.
 * From the doc list or the doc pager the titles come from OcrConfig's scene type through
 * loadTabsFromSource, and from the main drawer only "QR Code" is offered. Choosing a different tab
 * index calls showTab, which creates or restores the matching fragment by tag and hands it to
 * replaceFragment for fl_container. onBackPressed uses tabTitles and currentIndex to decide
 * whether the shown fragment handles back or the activity finishes.
 */
package com.tordenor.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.cootek.business.base.BBaseFragment;
import com.tordenor.UsageRecorder;
import com.tordenor.callback2.StateCallback;
import com.tordenor.fragment.CodeFragment;
import com.tordenor.fragment.ContractsFragment;
import com.tordenor.fragment.DocsFragment;
import com.tordenor.tab.CenterSelectionTabView;
import com.tordenor.util.OcrConfig;
import com.document.pdf.scanner.docscan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此activity会承载 docs fragment, contract fragment, scan fragment
 */
public class DocMultiSceneActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Assigned only in showTab, so it stays null until the General tab is shown; onBackPressed
     * reads it as a StateCallback.
     */
    private DocsFragment docsFragment;
    private ContractsFragment contractsFragment;

    private CodeFragment codeFragment;
    private CenterSelectionTabView tabView;

    private List<String> tabTitles;

    /**
     * Index into tabTitles of the selected tab; the select listener compares against it, so
     * picking the same index again does nothing.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_multi_scene);
        // Starting at 1 matters for back: with a single title (drawer source or scene type 1), 1
        // is not below size 1, so onBackPressed finishes at once.
        currentIndex = 1;
        tabTitles = new ArrayList<>();
        // A missing or unrecognised source adds no titles, so the tab view is given an empty list.
        final String sourceFrom = getIntent().getStringExtra("source_from");
        if (TextUtils.equals(sourceFrom, "from_doc_list") || TextUtils.equals(sourceFrom, "from_doc_pager")) {
            loadTabsFromSource();
        } else if (TextUtils.equals(sourceFrom, "from_main_drawer")) {
            tabTitles.add("QR Code");
        }
        tabView = findViewById(R.id.center_tab_view);
        tabView.setData(tabTitles);
        // The listener captures onCreate's savedInstanceState, so every later tab switch takes
        // showTab's restore path when the activity was recreated.
        tabView.setOnItemSelectListener(new CenterSelectionTabView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (currentIndex != position){
                    currentIndex = position;
                    showTab(savedInstanceState, tabTitles.get(position));
                }
            }
        });
    }

    private void loadTabsFromSource() {
        // Scene type 1 gives one tab, 2 gives two and 3 gives three; any other value adds none.
        int sceneType = OcrConfig.getInstance().getSceneType();
        switch (sceneType) {
            case 1:
                tabTitles.add("General");
                break;
            case 2:
                tabTitles.add("General");
                tabTitles.add("QR Code");
                break;
            case 3:
                tabTitles.add("General");
                tabTitles.add("Contract");
                tabTitles.add("QR Code");
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null){
            if (!TextUtils.isEmpty(intent.getStringExtra("/KEY_FROM_WHICH_ENTRANCE"))){
                UsageRecorder.recordJoined("/APP/DOC_SCAN_SHOW", intent.getStringExtra("/KEY_FROM_WHICH_ENTRANCE"));
            }else{
                UsageRecorder.recordJoined("/APP/DOC_SCAN_SHOW", "1");
            }
        }
    }

    /**
     * Maps a title to its fragment and tag: General to TAG_FG_DOC, QR Code to TAG_FG_SCAN,
     * Contract to TAG_FG_CONTRACT; an unknown title begins a transaction that is never committed.
     */
    @SuppressWarnings("ConstantConditions")
    private void showTab(Bundle savedInstanceState, String tabTitle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (TextUtils.equals("General", tabTitle)) {
            // On a fresh start, a new fragment is created. After a restore, the one already held
            // by the FragmentManager is reused, and a new one is created when the FragmentManager
            // holds none (only the tab last shown is restored). The tag passed to
            // findFragmentByTag must match the one given to replaceFragment.
            if (savedInstanceState == null) {
                docsFragment = new DocsFragment();
            } else {
                docsFragment = (DocsFragment) fm.findFragmentByTag("TAG_FG_DOC");
                if (docsFragment == null) {
                    docsFragment = new DocsFragment();
                }
            }
            // "add pages" from the page grid names its doc, so the pages land in it
            docsFragment.setDocName(getIntent().getStringExtra("/DOC_ROOT_PATH"));
            replaceFragment(docsFragment, ft, "TAG_FG_DOC");
        } else if (TextUtils.equals("QR Code", tabTitle)) {
            if (savedInstanceState == null) {
                codeFragment = new CodeFragment();
            } else {
                codeFragment = (CodeFragment) fm.findFragmentByTag("TAG_FG_SCAN");
                if (codeFragment == null) {
                    codeFragment = new CodeFragment();
                }
            }
            replaceFragment(codeFragment, ft, "TAG_FG_SCAN");
        } else if (TextUtils.equals("Contract", tabTitle)) {
            if (savedInstanceState == null){
                contractsFragment = new ContractsFragment();
            }else{
                contractsFragment = (ContractsFragment) fm.findFragmentByTag("TAG_FG_CONTRACT");
                if (contractsFragment == null) {
                    contractsFragment = new ContractsFragment();
                }
            }
            replaceFragment(contractsFragment, ft, "TAG_FG_CONTRACT");
        }
    }

    /**
     * Puts the fragment into fl_container under the tag and commits with commitAllowingStateLoss,
     * so a switch after state has been saved does not throw; other exceptions from the transaction
     * are printed and swallowed.
     */
    private void replaceFragment(BBaseFragment fragment, FragmentTransaction ft, String fragmentTag) {
        // A null fragment or transaction replaces nothing.
        if (fragment == null || ft == null){
            return;
        }
        try {
            ft.replace(R.id.fl_container, fragment, fragmentTag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * QR Code, and any index outside tabTitles, finishes directly; for General or Contract the
     * fragment decides, finishing the activity when it is not ready and otherwise calling reset so
     * the activity stays.
     */
    @Override
    public void onBackPressed() {
        final StateCallback callback;
        if (tabTitles != null && currentIndex < tabTitles.size()){
            final String curTabName = tabTitles.get(currentIndex);
            if (TextUtils.equals(curTabName, "General")) {
                callback = docsFragment;
            } else if (TextUtils.equals(curTabName, "Contract")) {
                callback = contractsFragment;
            } else if (TextUtils.equals(curTabName, "QR Code")){
                finish();
                return;
            }
            else {
                callback = null;
            }
        }else{
            callback = null;
        }
        // A null callback covers both an unknown title and a tab whose fragment was never created.
        if (callback == null || !callback.isReady()) {
            finish();
        } else if (!isFinishing()) {
            callback.reset();
        }
    }
}
