/*
 * Binds a MainFragment to its views: each view field gets the view found under one ID, and one
 * view gets a click handler. bind asks finder to search source for each ID in turn, casts the
 * result to the field's declared type and stores it on target, in written order. It then attaches
 * a debouncing click listener to the iv_setting view, which calls target.onClickIvSetting().
 * unbind sets every one of those fields back to null. The binder keeps no state of its own, so all
 * state lives in the target's fields: bind must run before code relies on them, and unbind clears
 * them again.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priravia.xp_penbroadlcq.R;

/**
 * The type bound T extends MainFragment lets one binder serve MainFragment and any subclass of it.
 * The class declares no fields, so a single instance can bind and unbind any number of targets
 * without them affecting each other.
 */
public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is passed as a plain Object and finder decides how to search it. Every lookup uses
     * findRequiredView, which throws an IllegalStateException carrying the quoted description when
     * no view has the ID. Assignments run top to bottom, so when a lookup fails, the fields before
     * it stay set. Every later field, and the iv_setting listener, is left as it was.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView infers its return type from the field being assigned, so the field's declared
        // class is what the view is checked against. A view of any other class makes castView
        // throw instead of storing it. The (View) cast changes nothing, since findRequiredView
        // already returns a View.
        target.mNormalDrawBoardView = finder.castView((View) finder.findRequiredView(source, R.id.canvas_view, "field 'mNormalDrawBoardView'"), R.id.canvas_view, "field 'mNormalDrawBoardView'");
        // The field name and the ID differ here (re_ against rela_). A renamed ID must change in
        // both the lookup and the castView argument. The field name appears only in the assignment
        // and in the two description strings.
        target.re_lefts_bar = finder.castView((View) finder.findRequiredView(source, R.id.rela_lefts_bar, "field 're_lefts_bar'"), R.id.rela_lefts_bar, "field 're_lefts_bar'");
        target.linear_top_bar = finder.castView((View) finder.findRequiredView(source, R.id.linear_top_bar, "field 'linear_top_bar'"), R.id.linear_top_bar, "field 'linear_top_bar'");
        target.linear_right_menu = finder.castView((View) finder.findRequiredView(source, R.id.linear_right_menu, "field 'linear_right_menu'"), R.id.linear_right_menu, "field 'linear_right_menu'");
        target.re_left_canvas = finder.castView((View) finder.findRequiredView(source, R.id.rela_left_canvas, "field 're_left_canvas'"), R.id.rela_left_canvas, "field 're_left_canvas'");
        // Lookups go by ID alone. If source holds more than one view with this ID, the view the
        // search reaches first is the one stored, and nothing here checks for duplicates.
        target.linearLayout = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'"), R.id.linearLayout, "field 'linearLayout'");
        target.canvas_setting_color = finder.castView((View) finder.findRequiredView(source, R.id.canvas_setting_color, "field 'canvas_setting_color'"), R.id.canvas_setting_color, "field 'canvas_setting_color'");
        target.re_other_top = finder.castView((View) finder.findRequiredView(source, R.id.rela_other_top, "field 're_other_top'"), R.id.rela_other_top, "field 're_other_top'");
        // Two distinct picker fields are filled from two distinct IDs, color_picker_view and
        // color_picker_canvas_view. Both views must be present in source at the same time, or
        // binding stops at the first one missing.
        target.mColorPickView = finder.castView((View) finder.findRequiredView(source, R.id.color_picker_view, "field 'mColorPickView'"), R.id.color_picker_view, "field 'mColorPickView'");
        target.mColorPickViewCanvas = finder.castView((View) finder.findRequiredView(source, R.id.color_picker_canvas_view, "field 'mColorPickViewCanvas'"), R.id.color_picker_canvas_view, "field 'mColorPickViewCanvas'");
        target.im_btn = finder.castView((View) finder.findRequiredView(source, R.id.im_btn, "field 'im_btn'"), R.id.im_btn, "field 'im_btn'");
        target.iv_CanvasVisibility = finder.castView((View) finder.findRequiredView(source, R.id.iv_CanvasVisibility, "field 'iv_CanvasVisibility'"), R.id.iv_CanvasVisibility, "field 'iv_CanvasVisibility'");
        target.re_canvas_list_add_gone = finder.castView((View) finder.findRequiredView(source, R.id.rela_canvas_list_add_gone, "field 're_canvas_list_add_gone'"), R.id.rela_canvas_list_add_gone, "field 're_canvas_list_add_gone'");
        target.iv_souSuo = finder.castView((View) finder.findRequiredView(source, R.id.iv_souSuo, "field 'iv_souSuo'"), R.id.iv_souSuo, "field 'iv_souSuo'");
        target.linear_paint = finder.castView((View) finder.findRequiredView(source, R.id.linear_paint, "field 'linear_paint'"), R.id.linear_paint, "field 'linear_paint'");
        target.linear_paintColor_setting = finder.castView((View) finder.findRequiredView(source, R.id.linear_paintColor_setting, "field 'linear_paintColor_setting'"), R.id.linear_paintColor_setting, "field 'linear_paintColor_setting'");
        target.linear_paintSetting_data = finder.castView((View) finder.findRequiredView(source, R.id.linear_paintSetting_data, "field 'linear_paintSetting_data'"), R.id.linear_paintSetting_data, "field 'linear_paintSetting_data'");
        // Each field from iv_watercolorPen through iv_watercolorDyeing has its own ID. If a layout
        // drops any one of these views, binding stops there, and every field assigned after it
        // stays unset.
        target.iv_watercolorPen = finder.castView((View) finder.findRequiredView(source, R.id.iv_watercolorPen, "field 'iv_watercolorPen'"), R.id.iv_watercolorPen, "field 'iv_watercolorPen'");
        target.iv_crayon = finder.castView((View) finder.findRequiredView(source, R.id.iv_crayon, "field 'iv_crayon'"), R.id.iv_crayon, "field 'iv_crayon'");
        target.iv_needlePen = finder.castView((View) finder.findRequiredView(source, R.id.iv_needlePen, "field 'iv_needlePen'"), R.id.iv_needlePen, "field 'iv_needlePen'");
        target.iv_lunKouPen = finder.castView((View) finder.findRequiredView(source, R.id.iv_lunKouPen, "field 'iv_lunKouPen'"), R.id.iv_lunKouPen, "field 'iv_lunKouPen'");
        target.iv_pencil = finder.castView((View) finder.findRequiredView(source, R.id.iv_pencil, "field 'iv_pencil'"), R.id.iv_pencil, "field 'iv_pencil'");
        target.iv_signaturePen = finder.castView((View) finder.findRequiredView(source, R.id.iv_signaturePen, "field 'iv_signaturePen'"), R.id.iv_signaturePen, "field 'iv_signaturePen'");
        // iv_qZiPen is filled from the ID iv_qianZiPen, not from an ID spelled like the field.
        // Searching the layout for the field name will not find the view.
        target.iv_qZiPen = finder.castView((View) finder.findRequiredView(source, R.id.iv_qianZiPen, "field 'iv_qZiPen'"), R.id.iv_qianZiPen, "field 'iv_qZiPen'");
        target.iv_waterCanvas = finder.castView((View) finder.findRequiredView(source, R.id.iv_waterCanvas, "field 'iv_waterCanvas'"), R.id.iv_waterCanvas, "field 'iv_waterCanvas'");
        // brush and flatPen take the IDs shuaZi and pingToubi. Their description strings still
        // quote the field names, so an error message names the field rather than the ID that was
        // missing.
        target.brush = finder.castView((View) finder.findRequiredView(source, R.id.shuaZi, "field 'brush'"), R.id.shuaZi, "field 'brush'");
        target.flatPen = finder.castView((View) finder.findRequiredView(source, R.id.pingToubi, "field 'flatPen'"), R.id.pingToubi, "field 'flatPen'");
        target.iv_watercolorDyeing = finder.castView((View) finder.findRequiredView(source, R.id.iv_watercolorDyeing, "field 'iv_watercolorDyeing'"), R.id.iv_watercolorDyeing, "field 'iv_watercolorDyeing'");
        target.iv_mainShoppingMall = finder.castView((View) finder.findRequiredView(source, R.id.iv_mainShoppingMall, "field 'iv_mainShoppingMall'"), R.id.iv_mainShoppingMall, "field 'iv_mainShoppingMall'");
        target.iv_return = finder.castView((View) finder.findRequiredView(source, R.id.iv_return, "field 'iv_return'"), R.id.iv_return, "field 'iv_return'");
        target.iv_next = finder.castView((View) finder.findRequiredView(source, R.id.iv_next, "field 'iv_next'"), R.id.iv_next, "field 'iv_next'");
        // These lookups only store views. This binder attaches no listener to them; iv_setting at
        // the end is the only view that gets one.
        target.iv_saveBitmap = finder.castView((View) finder.findRequiredView(source, R.id.iv_saveBitmap, "field 'iv_saveBitmap'"), R.id.iv_saveBitmap, "field 'iv_saveBitmap'");
        target.iv_photoBackground = finder.castView((View) finder.findRequiredView(source, R.id.iv_photoBackground, "field 'iv_photoBackground'"), R.id.iv_photoBackground, "field 'iv_photoBackground'");
        target.iv_gallery = finder.castView((View) finder.findRequiredView(source, R.id.iv_gallery, "field 'iv_gallery'"), R.id.iv_gallery, "field 'iv_gallery'");
        target.iv_canvasColor = finder.castView((View) finder.findRequiredView(source, R.id.iv_canvasColor, "field 'iv_canvasColor'"), R.id.iv_canvasColor, "field 'iv_canvasColor'");
        // iv_ble_usb_type and tv_connect_Type keep the same spelling, case included, in both field
        // and ID. The lookup matches IDs exactly, so a change of case on either side breaks the
        // match.
        target.iv_ble_usb_type = finder.castView((View) finder.findRequiredView(source, R.id.iv_ble_usb_type, "field 'iv_ble_usb_type'"), R.id.iv_ble_usb_type, "field 'iv_ble_usb_type'");
        target.tv_connect_Type = finder.castView((View) finder.findRequiredView(source, R.id.tv_connect_Type, "field 'tv_connect_Type'"), R.id.tv_connect_Type, "field 'tv_connect_Type'");
        target.iv_share = finder.castView((View) finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'"), R.id.iv_share, "field 'iv_share'");
        target.sb = finder.castView((View) finder.findRequiredView(source, R.id.sb, "field 'sb'"), R.id.sb, "field 'sb'");
        target.tv_yaGan = finder.castView((View) finder.findRequiredView(source, R.id.tv_yaGan, "field 'tv_yaGan'"), R.id.tv_yaGan, "field 'tv_yaGan'");
        target.iv_mouse = finder.castView((View) finder.findRequiredView(source, R.id.iv_mouse, "field 'iv_mouse'"), R.id.iv_mouse, "field 'iv_mouse'");
        target.iv_CanvasLayerAdd = finder.castView((View) finder.findRequiredView(source, R.id.iv_CanvasLayerAdd, "field 'iv_CanvasLayerAdd'"), R.id.iv_CanvasLayerAdd, "field 'iv_CanvasLayerAdd'");
        // mRecyclerView is filled from the ID lv_canvasLayer. Because the field's declared type is
        // what castView checks, changing the view's class in the layout also needs the field type
        // changed, or this line throws.
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.lv_canvasLayer, "field 'mRecyclerView'"), R.id.lv_canvasLayer, "field 'mRecyclerView'");
        target.iv_input_image = finder.castView((View) finder.findRequiredView(source, R.id.iv_input_image, "field 'iv_input_image'"), R.id.iv_input_image, "field 'iv_input_image'");
        target.iv_photo_image = finder.castView((View) finder.findRequiredView(source, R.id.iv_photo_image, "field 'iv_photo_image'"), R.id.iv_photo_image, "field 'iv_photo_image'");
        // The five tv_*_canvas fields here are looked up in sequence with IDs equal to their
        // names. A failure on any of them leaves the canvas alpha and colour fields below unset.
        target.tv_copy_canvas = finder.castView((View) finder.findRequiredView(source, R.id.tv_copy_canvas, "field 'tv_copy_canvas'"), R.id.tv_copy_canvas, "field 'tv_copy_canvas'");
        target.tv_marge_canvas = finder.castView((View) finder.findRequiredView(source, R.id.tv_marge_canvas, "field 'tv_marge_canvas'"), R.id.tv_marge_canvas, "field 'tv_marge_canvas'");
        target.tv_clear_canvas = finder.castView((View) finder.findRequiredView(source, R.id.tv_clear_canvas, "field 'tv_clear_canvas'"), R.id.tv_clear_canvas, "field 'tv_clear_canvas'");
        target.tv_lock_canvas = finder.castView((View) finder.findRequiredView(source, R.id.tv_lock_canvas, "field 'tv_lock_canvas'"), R.id.tv_lock_canvas, "field 'tv_lock_canvas'");
        target.tv_margeAll_canvas = finder.castView((View) finder.findRequiredView(source, R.id.tv_margeAll_canvas, "field 'tv_margeAll_canvas'"), R.id.tv_margeAll_canvas, "field 'tv_margeAll_canvas'");
        target.tv_canvas_alpha = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_alpha, "field 'tv_canvas_alpha'"), R.id.tv_canvas_alpha, "field 'tv_canvas_alpha'");
        target.canvas_alpha = finder.castView((View) finder.findRequiredView(source, R.id.canvas_alpha, "field 'canvas_alpha'"), R.id.canvas_alpha, "field 'canvas_alpha'");
        // The lookups from hsvAndRgbSwitch_canvas to linear_canvas_colorSetting_rgb mostly carry
        // canvas in the name. They have paint-side counterparts further down with similar stems.
        // Both sets are required at once, so source must contain both panels even if only one is
        // shown.
        target.hsvAndRgbSwitch_canvas = finder.castView((View) finder.findRequiredView(source, R.id.hsvAndRgbSwitch_canvas, "field 'hsvAndRgbSwitch_canvas'"), R.id.hsvAndRgbSwitch_canvas, "field 'hsvAndRgbSwitch_canvas'");
        target.tv_rgb = finder.castView((View) finder.findRequiredView(source, R.id.tv_rgb, "field 'tv_rgb'"), R.id.tv_rgb, "field 'tv_rgb'");
        target.tv_hsv = finder.castView((View) finder.findRequiredView(source, R.id.tv_hsv, "field 'tv_hsv'"), R.id.tv_hsv, "field 'tv_hsv'");
        // The canvas-side _num fields use IDs spelled exactly like the fields. The paint-side _num
        // fields further down do not, so the two sides cannot be renamed with one pattern.
        target.tv_canvas_hsv_hr_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_hsv_hr_num, "field 'tv_canvas_hsv_hr_num'"), R.id.tv_canvas_hsv_hr_num, "field 'tv_canvas_hsv_hr_num'");
        target.tv_canvas_hsv_sg_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_hsv_sg_num, "field 'tv_canvas_hsv_sg_num'"), R.id.tv_canvas_hsv_sg_num, "field 'tv_canvas_hsv_sg_num'");
        target.tv_canvas_hsv_vb_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_hsv_vb_num, "field 'tv_canvas_hsv_vb_num'"), R.id.tv_canvas_hsv_vb_num, "field 'tv_canvas_hsv_vb_num'");
        target.tv_canvas_rgb_r_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_rgb_r_num, "field 'tv_canvas_rgb_r_num'"), R.id.tv_canvas_rgb_r_num, "field 'tv_canvas_rgb_r_num'");
        target.tv_canvas_rgb_g_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_rgb_g_num, "field 'tv_canvas_rgb_g_num'"), R.id.tv_canvas_rgb_g_num, "field 'tv_canvas_rgb_g_num'");
        target.tv_canvas_rgb_b_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_rgb_b_num, "field 'tv_canvas_rgb_b_num'"), R.id.tv_canvas_rgb_b_num, "field 'tv_canvas_rgb_b_num'");
        // The labels tv_canvas_hsv_hr through tv_canvas_rgb_b are separate views from the _num
        // fields above. Each pair of label and number needs two distinct IDs in the layout.
        target.tv_canvas_hsv_hr = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_hsv_hr, "field 'tv_canvas_hsv_hr'"), R.id.tv_canvas_hsv_hr, "field 'tv_canvas_hsv_hr'");
        target.tv_canvas_hsv_sg = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_hsv_sg, "field 'tv_canvas_hsv_sg'"), R.id.tv_canvas_hsv_sg, "field 'tv_canvas_hsv_sg'");
        target.tv_canvas_hsv_vb = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_hsv_vb, "field 'tv_canvas_hsv_vb'"), R.id.tv_canvas_hsv_vb, "field 'tv_canvas_hsv_vb'");
        target.tv_canvas_rgb_r = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_rgb_r, "field 'tv_canvas_rgb_r'"), R.id.tv_canvas_rgb_r, "field 'tv_canvas_rgb_r'");
        target.tv_canvas_rgb_g = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_rgb_g, "field 'tv_canvas_rgb_g'"), R.id.tv_canvas_rgb_g, "field 'tv_canvas_rgb_g'");
        target.tv_canvas_rgb_b = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_rgb_b, "field 'tv_canvas_rgb_b'"), R.id.tv_canvas_rgb_b, "field 'tv_canvas_rgb_b'");
        target.tv_canvas_alpha_set = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_alpha_set, "field 'tv_canvas_alpha_set'"), R.id.tv_canvas_alpha_set, "field 'tv_canvas_alpha_set'");
        target.tv_hunHe_mode = finder.castView((View) finder.findRequiredView(source, R.id.tv_hunHe_mode, "field 'tv_hunHe_mode'"), R.id.tv_hunHe_mode, "field 'tv_hunHe_mode'");
        target.tv_canvas_bgColor = finder.castView((View) finder.findRequiredView(source, R.id.tv_canvas_bgColor, "field 'tv_canvas_bgColor'"), R.id.tv_canvas_bgColor, "field 'tv_canvas_bgColor'");
        // seekBar_sue_canvas and seekBar_vatValue_canvas are matched as spelled. The field, the ID
        // and both description strings must agree character for character for the lookup and its
        // error message to line up.
        target.seekBar_hue_canvas = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_hue_canvas, "field 'seekBar_hue_canvas'"), R.id.seekBar_hue_canvas, "field 'seekBar_hue_canvas'");
        target.seekBar_sue_canvas = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_sue_canvas, "field 'seekBar_sue_canvas'"), R.id.seekBar_sue_canvas, "field 'seekBar_sue_canvas'");
        target.seekBar_vatValue_canvas = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_vatValue_canvas, "field 'seekBar_vatValue_canvas'"), R.id.seekBar_vatValue_canvas, "field 'seekBar_vatValue_canvas'");
        target.seekBar_mRed_canvas = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_mRed_canvas, "field 'seekBar_mRed_canvas'"), R.id.seekBar_mRed_canvas, "field 'seekBar_mRed_canvas'");
        target.seekBar_mGreen_canvas = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_mGreen_canvas, "field 'seekBar_mGreen_canvas'"), R.id.seekBar_mGreen_canvas, "field 'seekBar_mGreen_canvas'");
        target.seekBar_mBlue_canvas = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_mBlue_canvas, "field 'seekBar_mBlue_canvas'"), R.id.seekBar_mBlue_canvas, "field 'seekBar_mBlue_canvas'");
        // The two container fields for the canvas colour modes are stored side by side. Nothing in
        // this binder shows or hides either one.
        target.linear_canvas_colorSetting_hsv = finder.castView((View) finder.findRequiredView(source, R.id.linear_canvas_colorSetting_hsv, "field 'linear_canvas_colorSetting_hsv'"), R.id.linear_canvas_colorSetting_hsv, "field 'linear_canvas_colorSetting_hsv'");
        target.linear_canvas_colorSetting_rgb = finder.castView((View) finder.findRequiredView(source, R.id.linear_canvas_colorSetting_rgb, "field 'linear_canvas_colorSetting_rgb'"), R.id.linear_canvas_colorSetting_rgb, "field 'linear_canvas_colorSetting_rgb'");
        // Four mask fields come from four distinct IDs. Their order here is only the order of
        // assignment and means nothing else inside this binder.
        target.mask_paint_rouDuOne = finder.castView((View) finder.findRequiredView(source, R.id.mask_paint_rouDuOne, "field 'mask_paint_rouDuOne'"), R.id.mask_paint_rouDuOne, "field 'mask_paint_rouDuOne'");
        target.mask_paint_rouDuTwo = finder.castView((View) finder.findRequiredView(source, R.id.mask_paint_rouDuTwo, "field 'mask_paint_rouDuTwo'"), R.id.mask_paint_rouDuTwo, "field 'mask_paint_rouDuTwo'");
        target.mask_paint_rouDuThree = finder.castView((View) finder.findRequiredView(source, R.id.mask_paint_rouDuThree, "field 'mask_paint_rouDuThree'"), R.id.mask_paint_rouDuThree, "field 'mask_paint_rouDuThree'");
        target.mask_paint_rouDuFour = finder.castView((View) finder.findRequiredView(source, R.id.mask_paint_rouDuFour, "field 'mask_paint_rouDuFour'"), R.id.mask_paint_rouDuFour, "field 'mask_paint_rouDuFour'");
        // paint_width and paint_alpha each come from an ID equal to the field name. Their cast
        // type is whatever the fields declare, so this file does not fix what kind of view they
        // are.
        target.paint_width = finder.castView((View) finder.findRequiredView(source, R.id.paint_width, "field 'paint_width'"), R.id.paint_width, "field 'paint_width'");
        target.paint_alpha = finder.castView((View) finder.findRequiredView(source, R.id.paint_alpha, "field 'paint_alpha'"), R.id.paint_alpha, "field 'paint_alpha'");
        target.tv_alpha_seekBar = finder.castView((View) finder.findRequiredView(source, R.id.tv_alpha_seekBar, "field 'tv_alpha_seekBar'"), R.id.tv_alpha_seekBar, "field 'tv_alpha_seekBar'");
        target.tv_width_seekBar = finder.castView((View) finder.findRequiredView(source, R.id.tv_width_seekBar, "field 'tv_width_seekBar'"), R.id.tv_width_seekBar, "field 'tv_width_seekBar'");
        // textView is filled from an ID also named textView. Any other view in source carrying
        // that ID could be the one found instead, since the lookup stops at the first match.
        target.textView = finder.castView((View) finder.findRequiredView(source, R.id.textView, "field 'textView'"), R.id.textView, "field 'textView'");
        target.tv_paint_width = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_width, "field 'tv_paint_width'"), R.id.tv_paint_width, "field 'tv_paint_width'");
        target.tv_paint_alpha = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_alpha, "field 'tv_paint_alpha'"), R.id.tv_paint_alpha, "field 'tv_paint_alpha'");
        target.tv_paint_hunHe_mode = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hunHe_mode, "field 'tv_paint_hunHe_mode'"), R.id.tv_paint_hunHe_mode, "field 'tv_paint_hunHe_mode'");
        // tv_max_paintWidth and tv_min_paintWidth are bound separately from paint_width_max and
        // paint_width_min below. Each pair needs its own IDs.
        target.tv_max_paintWidth = finder.castView((View) finder.findRequiredView(source, R.id.tv_max_paintWidth, "field 'tv_max_paintWidth'"), R.id.tv_max_paintWidth, "field 'tv_max_paintWidth'");
        target.tv_min_paintWidth = finder.castView((View) finder.findRequiredView(source, R.id.tv_min_paintWidth, "field 'tv_min_paintWidth'"), R.id.tv_min_paintWidth, "field 'tv_min_paintWidth'");
        target.tv_paint_setting = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_setting, "field 'tv_paint_setting'"), R.id.tv_paint_setting, "field 'tv_paint_setting'");
        target.tv_paint_wenLi = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_wenLi, "field 'tv_paint_wenLi'"), R.id.tv_paint_wenLi, "field 'tv_paint_wenLi'");
        target.tv_paint_hunSe_size = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hunSe_size, "field 'tv_paint_hunSe_size'"), R.id.tv_paint_hunSe_size, "field 'tv_paint_hunSe_size'");
        target.tv_paint_water_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_water_num, "field 'tv_paint_water_num'"), R.id.tv_paint_water_num, "field 'tv_paint_water_num'");
        target.tv_paint_seYanShen_size = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_seYanShen_size, "field 'tv_paint_seYanShen_size'"), R.id.tv_paint_seYanShen_size, "field 'tv_paint_seYanShen_size'");
        // paint_width_max and paint_width_min come from IDs matching their names. The two
        // tv_width_seekBar_ text fields that follow are independent lookups, not derived from
        // these.
        target.paint_width_max = finder.castView((View) finder.findRequiredView(source, R.id.paint_width_max, "field 'paint_width_max'"), R.id.paint_width_max, "field 'paint_width_max'");
        target.paint_width_min = finder.castView((View) finder.findRequiredView(source, R.id.paint_width_min, "field 'paint_width_min'"), R.id.paint_width_min, "field 'paint_width_min'");
        target.tv_width_seekBar_max = finder.castView((View) finder.findRequiredView(source, R.id.tv_width_seekBar_max, "field 'tv_width_seekBar_max'"), R.id.tv_width_seekBar_max, "field 'tv_width_seekBar_max'");
        target.tv_width_seekBar_min = finder.castView((View) finder.findRequiredView(source, R.id.tv_width_seekBar_min, "field 'tv_width_seekBar_min'"), R.id.tv_width_seekBar_min, "field 'tv_width_seekBar_min'");
        // The three paint_*_seekBar fields are stored without any listener. Only the view
        // references reach target from this method.
        target.paint_hunSe_seekBar = finder.castView((View) finder.findRequiredView(source, R.id.paint_hunSe_seekBar, "field 'paint_hunSe_seekBar'"), R.id.paint_hunSe_seekBar, "field 'paint_hunSe_seekBar'");
        target.paint_water_seekBar = finder.castView((View) finder.findRequiredView(source, R.id.paint_water_seekBar, "field 'paint_water_seekBar'"), R.id.paint_water_seekBar, "field 'paint_water_seekBar'");
        target.paint_seYanShen_seekBar = finder.castView((View) finder.findRequiredView(source, R.id.paint_seYanShen_seekBar, "field 'paint_seYanShen_seekBar'"), R.id.paint_seYanShen_seekBar, "field 'paint_seYanShen_seekBar'");
        // tv_paint_hunSe, tv_paint_water and tv_paint_seYanShen are distinct views from the _size
        // and _num text fields above. Each of the six needs its own ID.
        target.tv_paint_hunSe = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hunSe, "field 'tv_paint_hunSe'"), R.id.tv_paint_hunSe, "field 'tv_paint_hunSe'");
        target.tv_paint_water = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_water, "field 'tv_paint_water'"), R.id.tv_paint_water, "field 'tv_paint_water'");
        target.tv_paint_seYanShen = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_seYanShen, "field 'tv_paint_seYanShen'"), R.id.tv_paint_seYanShen, "field 'tv_paint_seYanShen'");
        // The paint-side colour containers mirror linear_canvas_colorSetting_hsv and _rgb above. A
        // layout missing these stops binding before any paint colour label or bar is assigned.
        target.linear_paint_colorSetting_hsv = finder.castView((View) finder.findRequiredView(source, R.id.linear_paint_colorSetting_hsv, "field 'linear_paint_colorSetting_hsv'"), R.id.linear_paint_colorSetting_hsv, "field 'linear_paint_colorSetting_hsv'");
        target.linear_paint_colorSetting_rgb = finder.castView((View) finder.findRequiredView(source, R.id.linear_paint_colorSetting_rgb, "field 'linear_paint_colorSetting_rgb'"), R.id.linear_paint_colorSetting_rgb, "field 'linear_paint_colorSetting_rgb'");
        target.tv_paint_rgb_text = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_rgb_text, "field 'tv_paint_rgb_text'"), R.id.tv_paint_rgb_text, "field 'tv_paint_rgb_text'");
        target.tv_paint_hsv_text = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hsv_text, "field 'tv_paint_hsv_text'"), R.id.tv_paint_hsv_text, "field 'tv_paint_hsv_text'");
        // tv_paint_hsv_hr_num, _sg_num and _vb_num are filled from tv_paint_hsv_h_num, _s_num and
        // _v_num. The field suffixes differ from their IDs, so grep by the ID when tracing the
        // layout.
        target.tv_paint_hsv_hr_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hsv_h_num, "field 'tv_paint_hsv_hr_num'"), R.id.tv_paint_hsv_h_num, "field 'tv_paint_hsv_hr_num'");
        target.tv_paint_hsv_sg_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hsv_s_num, "field 'tv_paint_hsv_sg_num'"), R.id.tv_paint_hsv_s_num, "field 'tv_paint_hsv_sg_num'");
        target.tv_paint_hsv_vb_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hsv_v_num, "field 'tv_paint_hsv_vb_num'"), R.id.tv_paint_hsv_v_num, "field 'tv_paint_hsv_vb_num'");
        // The rgb _num fields, unlike the hsv ones just above, use IDs equal to their names.
        target.tv_paint_rgb_r_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_rgb_r_num, "field 'tv_paint_rgb_r_num'"), R.id.tv_paint_rgb_r_num, "field 'tv_paint_rgb_r_num'");
        target.tv_paint_rgb_g_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_rgb_g_num, "field 'tv_paint_rgb_g_num'"), R.id.tv_paint_rgb_g_num, "field 'tv_paint_rgb_g_num'");
        target.tv_paint_rgb_b_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_rgb_b_num, "field 'tv_paint_rgb_b_num'"), R.id.tv_paint_rgb_b_num, "field 'tv_paint_rgb_b_num'");
        // The paint hsv label fields end in _h, _s and _v, matching their IDs. The canvas labels
        // above end in _hr, _sg and _vb instead.
        target.tv_paint_hsv_h = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hsv_h, "field 'tv_paint_hsv_h'"), R.id.tv_paint_hsv_h, "field 'tv_paint_hsv_h'");
        target.tv_paint_hsv_s = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hsv_s, "field 'tv_paint_hsv_s'"), R.id.tv_paint_hsv_s, "field 'tv_paint_hsv_s'");
        target.tv_paint_hsv_v = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_hsv_v, "field 'tv_paint_hsv_v'"), R.id.tv_paint_hsv_v, "field 'tv_paint_hsv_v'");
        target.tv_paint_rgb_r = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_rgb_r, "field 'tv_paint_rgb_r'"), R.id.tv_paint_rgb_r, "field 'tv_paint_rgb_r'");
        target.tv_paint_rgb_g = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_rgb_g, "field 'tv_paint_rgb_g'"), R.id.tv_paint_rgb_g, "field 'tv_paint_rgb_g'");
        target.tv_paint_rgb_b = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_rgb_b, "field 'tv_paint_rgb_b'"), R.id.tv_paint_rgb_b, "field 'tv_paint_rgb_b'");
        // The six paint colour bars use the same stems as the canvas bars above, without the
        // _canvas suffix. Field and ID spelling match for all six.
        target.seekBar_hue = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_hue, "field 'seekBar_hue'"), R.id.seekBar_hue, "field 'seekBar_hue'");
        target.seekBar_sue = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_sue, "field 'seekBar_sue'"), R.id.seekBar_sue, "field 'seekBar_sue'");
        target.seekBar_vatValue = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_vatValue, "field 'seekBar_vatValue'"), R.id.seekBar_vatValue, "field 'seekBar_vatValue'");
        target.seekBar_mRed = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_mRed, "field 'seekBar_mRed'"), R.id.seekBar_mRed, "field 'seekBar_mRed'");
        target.seekBar_mGreen = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_mGreen, "field 'seekBar_mGreen'"), R.id.seekBar_mGreen, "field 'seekBar_mGreen'");
        target.seekBar_mBlue = finder.castView((View) finder.findRequiredView(source, R.id.seekBar_mBlue, "field 'seekBar_mBlue'"), R.id.seekBar_mBlue, "field 'seekBar_mBlue'");
        // tv_paint_recommended_color and tv_paint_color are bound here, next to hsvAndRgbSwitch.
        // The paint-side switch and the canvas-side hsvAndRgbSwitch_canvas are two separate views.
        target.tv_paint_recommended_color = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_recommended_color, "field 'tv_paint_recommended_color'"), R.id.tv_paint_recommended_color, "field 'tv_paint_recommended_color'");
        target.tv_paint_color = finder.castView((View) finder.findRequiredView(source, R.id.tv_paint_color, "field 'tv_paint_color'"), R.id.tv_paint_color, "field 'tv_paint_color'");
        target.hsvAndRgbSwitch = finder.castView((View) finder.findRequiredView(source, R.id.hsvAndRgbSwitch, "field 'hsvAndRgbSwitch'"), R.id.hsvAndRgbSwitch, "field 'hsvAndRgbSwitch'");
        // The four spinner fields are stored only. No selection listener or adapter is set in this
        // binder.
        target.spinnerPaintHunHe = finder.castView((View) finder.findRequiredView(source, R.id.spinnerPaintHunHe, "field 'spinnerPaintHunHe'"), R.id.spinnerPaintHunHe, "field 'spinnerPaintHunHe'");
        target.spinnerPaintSetting = finder.castView((View) finder.findRequiredView(source, R.id.spinnerPaintSetting, "field 'spinnerPaintSetting'"), R.id.spinnerPaintSetting, "field 'spinnerPaintSetting'");
        target.spinnerPaintWenLi = finder.castView((View) finder.findRequiredView(source, R.id.spinnerPaintWenLi, "field 'spinnerPaintWenLi'"), R.id.spinnerPaintWenLi, "field 'spinnerPaintWenLi'");
        target.spinnerCanvasHunHe = finder.castView((View) finder.findRequiredView(source, R.id.spinnerCanvasHunHe, "field 'spinnerCanvasHunHe'"), R.id.spinnerCanvasHunHe, "field 'spinnerCanvasHunHe'");
        // mGridViewPenColor is filled from the ID grid_color, so the field name does not appear
        // among the IDs.
        target.mGridViewPenColor = finder.castView((View) finder.findRequiredView(source, R.id.grid_color, "field 'mGridViewPenColor'"), R.id.grid_color, "field 'mGridViewPenColor'");
        // The four round-image fields take the IDs hueColor, svColor, hueColor_canvas and
        // svColor_canvas. In each field name, One pairs with a hue ID and Two with an sv ID.
        target.paintColorRoundImageViewOne = finder.castView((View) finder.findRequiredView(source, R.id.hueColor, "field 'paintColorRoundImageViewOne'"), R.id.hueColor, "field 'paintColorRoundImageViewOne'");
        target.paintColorRoundImageViewTwo = finder.castView((View) finder.findRequiredView(source, R.id.svColor, "field 'paintColorRoundImageViewTwo'"), R.id.svColor, "field 'paintColorRoundImageViewTwo'");
        target.canvasColorRoundImageViewOne = finder.castView((View) finder.findRequiredView(source, R.id.hueColor_canvas, "field 'canvasColorRoundImageViewOne'"), R.id.hueColor_canvas, "field 'canvasColorRoundImageViewOne'");
        target.canvasColorRoundImageViewTwo = finder.castView((View) finder.findRequiredView(source, R.id.svColor_canvas, "field 'canvasColorRoundImageViewTwo'"), R.id.svColor_canvas, "field 'canvasColorRoundImageViewTwo'");
        // A local is kept because the iv_setting view is used twice: once cast into the field and
        // once to receive the listener.
        View view;
        // This description names both the field and the method, so a missing iv_setting reports
        // that the click binding failed too. The castView call below passes only the field part.
        view = finder.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onClickIvSetting'");
        // The cast runs before the listener is set. A view of the wrong class therefore throws
        // here and never gets the listener.
        target.iv_setting = finder.castView(view, R.id.iv_setting, "field 'iv_setting'");
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on a
        // later main-thread message. Several quick taps therefore lead to one call of
        // onClickIvSetting, not one per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // doClick runs in place of onClick for each click the debouncer lets through. The
            // clicked view v is not passed on to the handler.
            @Override
            public void doClick(View v) {
                // target is the final bind parameter captured by this anonymous class. The
                // listener keeps that fragment reachable for as long as the view keeps the
                // listener.
                target.onClickIvSetting();
            }
        });
    }

    /**
     * unbind sets every bound field to null, so target no longer points at these views. It
     * performs no lookups and cannot fail on a missing ID. Any field read after this returns null
     * until bind runs again.
     */
    @Override
    public void unbind(T target) {
        // Fields are cleared in the order bind assigns them. A field added to bind needs a
        // matching line here, or it keeps its old view after unbind.
        target.mNormalDrawBoardView = null;
        target.re_lefts_bar = null;
        target.linear_top_bar = null;
        target.linear_right_menu = null;
        target.re_left_canvas = null;
        target.linearLayout = null;
        target.canvas_setting_color = null;
        target.re_other_top = null;
        target.mColorPickView = null;
        target.mColorPickViewCanvas = null;
        target.im_btn = null;
        target.iv_CanvasVisibility = null;
        target.re_canvas_list_add_gone = null;
        target.iv_souSuo = null;
        target.linear_paint = null;
        target.linear_paintColor_setting = null;
        target.linear_paintSetting_data = null;
        // Each line here is an independent store, so their order has no effect. In bind, by
        // contrast, order decides which fields are already set when a lookup fails.
        target.iv_watercolorPen = null;
        target.iv_crayon = null;
        target.iv_needlePen = null;
        target.iv_lunKouPen = null;
        target.iv_pencil = null;
        target.iv_signaturePen = null;
        target.iv_qZiPen = null;
        target.iv_waterCanvas = null;
        target.brush = null;
        target.flatPen = null;
        target.iv_watercolorDyeing = null;
        target.iv_mainShoppingMall = null;
        target.iv_return = null;
        target.iv_next = null;
        target.iv_saveBitmap = null;
        target.iv_photoBackground = null;
        target.iv_gallery = null;
        target.iv_canvasColor = null;
        target.iv_ble_usb_type = null;
        target.tv_connect_Type = null;
        target.iv_share = null;
        target.sb = null;
        target.tv_yaGan = null;
        target.iv_mouse = null;
        target.iv_CanvasLayerAdd = null;
        // Clearing mRecyclerView drops only the field's reference. The view's adapter and contents
        // are not touched by this line.
        target.mRecyclerView = null;
        target.iv_input_image = null;
        target.iv_photo_image = null;
        target.tv_copy_canvas = null;
        target.tv_marge_canvas = null;
        target.tv_clear_canvas = null;
        target.tv_lock_canvas = null;
        target.tv_margeAll_canvas = null;
        target.tv_canvas_alpha = null;
        target.canvas_alpha = null;
        target.hsvAndRgbSwitch_canvas = null;
        target.tv_rgb = null;
        target.tv_hsv = null;
        target.tv_canvas_hsv_hr_num = null;
        target.tv_canvas_hsv_sg_num = null;
        target.tv_canvas_hsv_vb_num = null;
        target.tv_canvas_rgb_r_num = null;
        target.tv_canvas_rgb_g_num = null;
        target.tv_canvas_rgb_b_num = null;
        // The canvas label and number fields are cleared by field name alone. Their IDs play no
        // part here.
        target.tv_canvas_hsv_hr = null;
        target.tv_canvas_hsv_sg = null;
        target.tv_canvas_hsv_vb = null;
        target.tv_canvas_rgb_r = null;
        target.tv_canvas_rgb_g = null;
        target.tv_canvas_rgb_b = null;
        target.tv_canvas_alpha_set = null;
        target.tv_hunHe_mode = null;
        target.tv_canvas_bgColor = null;
        target.seekBar_hue_canvas = null;
        target.seekBar_sue_canvas = null;
        target.seekBar_vatValue_canvas = null;
        target.seekBar_mRed_canvas = null;
        target.seekBar_mGreen_canvas = null;
        target.seekBar_mBlue_canvas = null;
        target.linear_canvas_colorSetting_hsv = null;
        target.linear_canvas_colorSetting_rgb = null;
        // Nulling a field leaves the view itself as it was: its state, any listeners and its place
        // in the layout are unchanged.
        target.mask_paint_rouDuOne = null;
        target.mask_paint_rouDuTwo = null;
        target.mask_paint_rouDuThree = null;
        target.mask_paint_rouDuFour = null;
        target.paint_width = null;
        target.paint_alpha = null;
        target.tv_alpha_seekBar = null;
        target.tv_width_seekBar = null;
        target.textView = null;
        target.tv_paint_width = null;
        target.tv_paint_alpha = null;
        target.tv_paint_hunHe_mode = null;
        target.tv_max_paintWidth = null;
        target.tv_min_paintWidth = null;
        target.tv_paint_setting = null;
        target.tv_paint_wenLi = null;
        target.tv_paint_hunSe_size = null;
        target.tv_paint_water_num = null;
        target.tv_paint_seYanShen_size = null;
        target.paint_width_max = null;
        target.paint_width_min = null;
        target.tv_width_seekBar_max = null;
        target.tv_width_seekBar_min = null;
        target.paint_hunSe_seekBar = null;
        target.paint_water_seekBar = null;
        target.paint_seYanShen_seekBar = null;
        target.tv_paint_hunSe = null;
        target.tv_paint_water = null;
        target.tv_paint_seYanShen = null;
        target.linear_paint_colorSetting_hsv = null;
        target.linear_paint_colorSetting_rgb = null;
        target.tv_paint_rgb_text = null;
        target.tv_paint_hsv_text = null;
        // These three fields are cleared under their field names, even though bind filled them
        // from IDs spelled differently.
        target.tv_paint_hsv_hr_num = null;
        target.tv_paint_hsv_sg_num = null;
        target.tv_paint_hsv_vb_num = null;
        target.tv_paint_rgb_r_num = null;
        target.tv_paint_rgb_g_num = null;
        target.tv_paint_rgb_b_num = null;
        target.tv_paint_hsv_h = null;
        target.tv_paint_hsv_s = null;
        target.tv_paint_hsv_v = null;
        target.tv_paint_rgb_r = null;
        target.tv_paint_rgb_g = null;
        target.tv_paint_rgb_b = null;
        target.seekBar_hue = null;
        target.seekBar_sue = null;
        target.seekBar_vatValue = null;
        target.seekBar_mRed = null;
        target.seekBar_mGreen = null;
        target.seekBar_mBlue = null;
        target.tv_paint_recommended_color = null;
        target.tv_paint_color = null;
        target.hsvAndRgbSwitch = null;
        // Nulling the spinner fields does not clear their selection or adapter. Only the reference
        // from target goes away.
        target.spinnerPaintHunHe = null;
        target.spinnerPaintSetting = null;
        target.spinnerPaintWenLi = null;
        target.spinnerCanvasHunHe = null;
        target.mGridViewPenColor = null;
        target.paintColorRoundImageViewOne = null;
        target.paintColorRoundImageViewTwo = null;
        target.canvasColorRoundImageViewOne = null;
        target.canvasColorRoundImageViewTwo = null;
        // iv_setting is cleared last, as in bind. The listener set in bind stays attached to the
        // view; this line drops only the field's reference.
        target.iv_setting = null;
    }
}
