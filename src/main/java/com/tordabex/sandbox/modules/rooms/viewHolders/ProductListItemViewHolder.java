/*
 * Binds a ProductModel to a room listing row and opens the product's mobile web detail page on
 * tap. updateView blanks every field when the product or its room is missing. Otherwise it fills
 * the preview from the first attachment, then the type, area and capacity. It then calls
 * updateTagAndRoomPrice to place the instant tag, choose the "from" label and pad and trim the
 * name, and finally takes the price from the first leasing set or, failing that, the first rent
 * set. The language stored in BstXMPPPreferences decides both the tag image and which "from" label
 * is visible.
 */
package com.tordabex.sandbox.modules.rooms.viewHolders;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.models.AttachmentModel;
import com.caltevan.models.ProductModel;
import com.caltevan.models.RentAndLeasingSets;
import com.caltevan.models.RoomModel;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.networkUtils.LanguageController;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.ui.views.CenterTextView;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

@NBSInstrumented
public class ProductListItemViewHolder extends BaseFlexibleViewHolder<ProductModel> implements View.OnClickListener {

    /**
     * Rent type that shows the instant tag in front of the room name.
     */
    private static final String TYPE_SECONDS = "seconds";
    private static final String TYPE_LONGTERM = "longterm";
    private static final String TYPE_LONG = "long";
    /**
     * Room type, compared as a string, for which an instant room still shows the "from" label.
     */
    private static final String TYPE_FIXED = "fixed";

    /**
     * Collection method that, together with the long rent type, shows the offline payment mark.
     */
    private static final String TYPE_COLLECTION_METHOD_SALES = "sales";

    private ImageView iv_preview;
    private CenterTextView tv_name;
    private TextView tv_room_type;
    private TextView tv_area;
    private TextView tv_price;
    private TextView tv_en_from;
    private TextView tv_cn_from;
    private TextView tv_unit;
    private TextView tv_capacity;
    private TextView tv_distance;
    private ImageView iv_tag_room;
    private LinearLayout linear_tag_room;
    private TextView tv_pay_offline;

    /**
     * Space runs put in front of the room name while the instant tag is visible. The longer run is
     * for English, whose tag is sized wider (55dp against 45dp).
     */
    private static final String englishWidth = "                ";
    private static final String chineseWidth = "             ";


    public ProductListItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter) {
        super(itemView, activity, adapter, false);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        iv_preview = (ImageView) itemView.findViewById(R.id.iv_preview);
        tv_name = (CenterTextView) itemView.findViewById(R.id.tv_name);
        tv_room_type = (TextView) itemView.findViewById(R.id.tv_room_type);
        tv_area = (TextView) itemView.findViewById(R.id.tv_area);
        tv_capacity = (TextView) itemView.findViewById(R.id.tv_capacity);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
        tv_en_from = (TextView) itemView.findViewById(R.id.tv_en_from);
        tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
        tv_cn_from = (TextView) itemView.findViewById(R.id.tv_cn_from);

        iv_tag_room = (ImageView) itemView.findViewById(R.id.iv_tag_room);
        linear_tag_room = (LinearLayout) itemView.findViewById(R.id.linear_tag_room);
        tv_pay_offline = (TextView) itemView.findViewById(R.id.tv_pay_offline);
    }

    @Override
    protected void setListeners() {
        // Only the row root gets this holder as its click listener, and super.setListeners is not
        // called.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        ProductModel product = getModel();
        if (product == null) {
            // With no product the row is blanked. A null rent type sends updateTagAndRoomPrice
            // down the non-instant branch, which hides the tag, shows the "from" label for the
            // current language and leaves the name as updateName set it.
            updateName(null);
            updateRoomType(null);
            updateRoomArea(0);
            updateRoomCapacity(0);
            updateTagAndRoomPrice(null,null,null,0,null);
            updatePreview(null);
            updateDistance(0);
        } else {

            RoomModel roomModel = product.getRoom();
            if (roomModel == null) {
                updateName(null);
                updateRoomType(null);
                updateRoomArea(0);
                updateRoomCapacity(0);
                updateTagAndRoomPrice(null,null,null,0,null);
                updatePreview(null);
                updateDistance(0);
            } else {

                List<AttachmentModel> previewImages = roomModel.getAttachments();
                // validPosition guards a null or empty attachment list; updatePreview then gets
                // null, with only the default avatar drawable as placeholder.
                updatePreview((CollectionUtils.validPosition(previewImages, 0)) ? previewImages.get(0).getContent() : null);

                updateRoomType(roomModel.getTypeTagDescription());

                updateRoomArea(roomModel.getArea());

                updateRoomCapacity(roomModel.getAllowed_people());

                // product.getRoom() is the same room as roomModel. The numeric type is turned into
                // a string so it can be compared with TYPE_FIXED.
                updateTagAndRoomPrice(product.getRoom(),roomModel.getRentType(),String.valueOf(roomModel.getType()),product.getBase_price(),product.getUnit_price());

                updateOfflinePayMark(product.getCollectionMethod(), roomModel.getRentType());

                // Leasing sets take precedence over rent sets, and only the first element of
                // either list is read. When neither list has entries, basePrice stays 0.0 and
                // unitPrice stays empty, so a price of 0 is shown.
                String price = "";
                double basePrice = 0.0;
                String unitPrice = "";
                if (product.getLeasing_sets() != null && product.getLeasing_sets().size() > 0){
                    try{
                        // A leasing base price that is not a number becomes NaN, which later hides
                        // the price.
                        basePrice = Double.parseDouble(((RentAndLeasingSets) product.getLeasing_sets().get(0)).getBase_price());
                    }catch(NumberFormatException e){
                        basePrice = Double.NaN;
                    }
                    unitPrice = ((RentAndLeasingSets) product.getLeasing_sets().get(0)).getUnit_price();
                }else if (product.getRent_sets() != null && product.getRent_sets().size() > 0){
                    // A rent set base price is parsed only when StringUtil.isNull reports it
                    // present; otherwise basePrice keeps 0.0.
                    if (!StringUtil.isNull(((RentAndLeasingSets) product.getRent_sets().get(0)).getBase_price())){
                        try{
                            basePrice = Double.parseDouble(((RentAndLeasingSets) product.getRent_sets().get(0)).getBase_price());
                        }catch(NumberFormatException e){
                            basePrice = Double.NaN;
                        }
                    }
                    unitPrice = ((RentAndLeasingSets) product.getRent_sets().get(0)).getUnit_price();
                }
                // NaN marks a price that could not be parsed, and it hides the price, the unit and
                // both "from" labels. For example, "1200" gives 1200.0, which is shown through
                // sb_room_item_price, while "n/a" gives NaN and hides all four views.
                if (Double.isNaN(basePrice)){
                    ViewController.hideView(tv_price);
                    ViewController.hideView(tv_unit);
                    ViewController.hideView(tv_cn_from);
                    ViewController.hideView(tv_en_from);
                }else {
                    // Only the price and the unit are shown again; the "from" labels keep the
                    // visibility that updateTagAndRoomPrice gave them.
                    ViewController.showView(tv_price);
                    ViewController.showView(tv_unit);
                    price = resources.getString(R.string.sb_room_item_price, basePrice);
                    String unit = resources.getString(R.string.sb_room_item_unit, unitPrice);
                    tv_price.setText(String.valueOf(price));
                    tv_unit.setText(String.valueOf(unit));
                }


            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Only a default branch exists, so any clicked view opens the detail page, and a null
        // model is ignored.
        switch (view.getId()) {

            default:
                ProductModel product = getModel();
                if (product == null) return;
                openProductDetail(product);
        }
    }

    private void updatePreview(String url) {
        ImageController.setImageThumbnail(activity, iv_preview, url, R.drawable.ic_default_company_avatar);
    }

    private void updateOfflinePayMark(String collectionMethod, String rentType) {
        // Both conditions must hold, and TextUtils.equals is false for a null value. For example,
        // long with sales shows the mark, while long with any other or missing method hides it.
        if (TextUtils.equals(TYPE_LONG, rentType) && TextUtils.equals(TYPE_COLLECTION_METHOD_SALES, collectionMethod)){
            ViewController.setVisible(true, tv_pay_offline);
        }else {
            ViewController.setVisible(false, tv_pay_offline);
        }
    }

    /**
     * Sets the tag, then the "from" label, then the name; the name padding depends on which tag
     * branch ran, and spaceWidth stays empty for non-instant rooms.
     */
    private void updateTagAndRoomPrice(RoomModel room, String rentType,String roomType,double basePrice,String unitPrice) {
        String spaceWidth = "";
        if (TYPE_SECONDS.equals(rentType)){
            ViewController.showView(linear_tag_room);
            // For an instant room the language picks the tag image, its size in dp converted to
            // pixels, and the matching space run for the name.
            if (LanguageType.CHINESE.equals(BstXMPPPreferences.getInstance(activity).getLanguageType().toString())){
                iv_tag_room.setImageResource(R.drawable.ic_instant_z);
                iv_tag_room.getLayoutParams().width = DensityUtil.dip2px(activity, 45);
                iv_tag_room.getLayoutParams().height = DensityUtil.dip2px(activity, 17);
                spaceWidth = chineseWidth;
            }else {
                iv_tag_room.setImageResource(R.drawable.ic_instant_e);
                iv_tag_room.getLayoutParams().width = DensityUtil.dip2px(activity, 55);
                iv_tag_room.getLayoutParams().height = DensityUtil.dip2px(activity, 16);
                spaceWidth = englishWidth;
            }

            // On instant rooms a "from" label shows only for the fixed room type; any other type
            // hides both labels.
            if (TYPE_FIXED.equals(roomType)){
                if (LanguageType.CHINESE.equals(BstXMPPPreferences.getInstance(activity).getLanguageType().toString())){
                    ViewController.showView(tv_cn_from);
                    ViewController.hideView(tv_en_from);
                }else{
                    ViewController.showView(tv_en_from);
                    ViewController.hideView(tv_cn_from);
                }
            }else {
                ViewController.hideView(tv_cn_from);
                ViewController.hideView(tv_en_from);
            }

        }else {
            ViewController.hideView(linear_tag_room);

            if (LanguageType.CHINESE.equals(BstXMPPPreferences.getInstance(activity).getLanguageType().toString())){
                ViewController.showView(tv_cn_from);
                ViewController.hideView(tv_en_from);
            }else {
                ViewController.showView(tv_en_from);
                ViewController.hideView(tv_cn_from);
            }
        }

        if (room != null && !TextUtils.isEmpty(room.getName())){

            // The line count is read after the new text is set, so it reflects the new text.
            String name = spaceWidth + room.getName();
            tv_name.setText(String.valueOf(name));
            int lineCount = tv_name.getLineCount();
            // When the padded name wraps onto two or more lines, the text is cut at the end offset
            // of the second line minus two characters, and ".." is appended. For example, if the
            // second line ends at offset 40, the first 38 characters are kept; the padding spaces
            // count toward these offsets.
            if(lineCount > 1){
                int end = tv_name.getLineEnd(1);
                String resultStr = tv_name.getText().toString();
                resultStr = resultStr.substring(0,end-2) + "..";
                tv_name.setText(String.valueOf(resultStr));
            }
        }
    }

    private void updateName(RoomModel room) {
        tv_name.setText(room == null ? null : room.getName());
    }

    private void updateRoomType(String roomType) {
        // The null check lets a layout without this view skip the field; a null roomType is passed
        // to the format as it is.
        if (tv_room_type != null) {
            tv_room_type.setText(resources.getString(R.string.sb_room_item_room_type, roomType));
        }
    }

    private void updateRoomArea(int area) {
        if (tv_area != null) {
            tv_area.setText(resources.getString(R.string.sb_room_item_room_size, area));
        }
    }

    private void updateRoomCapacity(int capacity) {
        if (tv_capacity != null) {
            // Zero or negative capacity hides the view. Otherwise the capacity picks the plural
            // form and is also the format argument, so 4 selects the plural form for 4 and fills
            // in "4".
            if (capacity <= 0) {
                tv_capacity.setVisibility(View.GONE);
            } else {
                tv_capacity.setVisibility(View.VISIBLE);
                tv_capacity.setText(resources.getQuantityString(R.plurals.sb_room_item_capacity, capacity, capacity));
            }
        }
    }


    private void updateDistance(double distance) {
        // A non-positive distance clears the text; a positive one shows the view with the distance
        // formatted through sb_buildings_list_distance.
        if (distance <= 0 || distance == Double.NaN) {
            tv_distance.setText(null);
            tv_capacity.setVisibility(View.GONE);
        } else {
            tv_distance.setVisibility(View.VISIBLE);
            tv_distance.setText(activity.getString(R.string.sb_buildings_list_distance, distance));
        }
    }

    private void openProductDetail(ProductModel product) {
        // Builds on the mobile web base from ServerRequest by adding the path "book" and the query
        // parameters ptype=detail, productid and lang. For product id 57 the query is
        // ptype=detail&productid=57&lang= followed by the current language code, and
        // appendQueryParameter encodes each value.
        Uri.Builder builder = ServerRequest.getMobileWebUriBuilder();

        builder.appendPath("book");
        builder.appendQueryParameter("ptype", "detail");
        builder.appendQueryParameter("productid", String.valueOf(product.getId()));
        builder.appendQueryParameter("lang", LanguageController.getStrLanguage(activity));
        this.activity.startActivity(DetailActivityNoCollapsing.makeIntent(this.activity, FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(builder.toString(), "", false , null), true));
    }
}
