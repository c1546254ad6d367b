/*
 * Finds the comic screen's two top bars, a main one and a sign one, and wires their buttons to one
 * shared click listener. It then switches which buttons show depending on the entry type in
 * Util.selectTopicImageType. init must run before updateVisibility, because updateVisibility uses
 * the views that init looks up. After layout, init records the bean icon's screen position and
 * size into static fields.
 */
package com.raltanor.headportrait.comic;

import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;

/**
 * Keeps view references between init and updateVisibility; reset and release have empty bodies.
 */
public class ComicTopLayoutHelper {

    public View topLayout;
    public View signTopLayout;
    private ImageView searchIcon;
    private View shareIcon;
    private View signShareIcon;
    private View okButton;
    private View signOkButton;
    private View backIcon;
    private View entryIcon;
    private ImageView beanIcon;

    /**
     * These are static, so the last init from any instance wins. All four stay 0 until the posted
     * measurement runs.
     */
    public static int locationX = 0;
    public static int locationY = 0;
    public static int iconWidth = 0;
    public static int iconHeight = 0;

    public void init(View rootView, View.OnClickListener clickListener) {
        //top layout
        topLayout = rootView.findViewById(R.id.comics_main_top_view_layout);
        //sign top layout
        signTopLayout = rootView.findViewById(R.id.comics_sign_top_view_layout);
        // The sign bar starts hidden; init only sets it INVISIBLE and never shows it.
        signTopLayout.setVisibility(View.INVISIBLE);
        backIcon = rootView.findViewById(R.id.comics_main_top_view_to_entry_iv_goback);
        entryIcon = rootView.findViewById(R.id.comics_main_top_view_to_entry_iv);
        // Every clickable view shares clickListener, which has to tell them apart by view id.
        rootView.findViewById(R.id.comics_main_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.comics_main_top_view_to_camera_iv).setOnClickListener(clickListener);
        searchIcon = (ImageView) rootView.findViewById(R.id.comics_main_top_view_to_search_iv);
        searchIcon.setOnClickListener(clickListener);
        shareIcon = rootView.findViewById(R.id.comics_main_top_view_to_share_iv);
        shareIcon.setOnClickListener(clickListener);
        okButton = rootView.findViewById(R.id.comics_main_top_view_to_ok);
        okButton.setOnClickListener(clickListener);
        rootView.findViewById(R.id.set_goback).setOnClickListener(clickListener);
        //signTopLayout
        signShareIcon = rootView.findViewById(R.id.comics_sign_top_view_share_iv);
        signShareIcon.setOnClickListener(clickListener);
        signOkButton = rootView.findViewById(R.id.comics_sign_top_view_to_ok);
        signOkButton.setOnClickListener(clickListener);
        beanIcon = (ImageView) rootView.findViewById(R.id.bean);
        beanIcon.setOnClickListener(clickListener);

        // Posted so it runs after layout, when the screen location and size are filled in. Reading
        // them directly in init would give zeros.
        beanIcon.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                beanIcon.getLocationOnScreen(location);
                locationX = location[0];
                locationY = location[1];
                iconWidth = beanIcon.getWidth();
                iconHeight = beanIcon.getHeight();
            }
        });

    }

    public void updateVisibility() {
        //shareIcon,okButton
        if (Util.selectTopicImageType == Util.SelectTopicImageType.Community_entry_comic) {
            okButton.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
            entryIcon.setVisibility(View.GONE);
            //sign
            signOkButton.setVisibility(View.VISIBLE);
            signShareIcon.setVisibility(View.GONE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
            backIcon.setVisibility(View.GONE);
            entryIcon.setVisibility(View.VISIBLE);
            //sign
            signShareIcon.setVisibility(View.VISIBLE);
            signOkButton.setVisibility(View.GONE);
        }
    }

    public void reset() {
    }

    public void release() {
    }

}
