/*
 * Shows a product tip card with name, price and thumbnail, and a send link. Tapping the link turns
 * the tip into room product content and sends it through FragmentChat as a JSON string. updateView
 * stores the bound message and position, and onClick reads that stored message, so a click acts on
 * the row's latest binding. The click handler is wrapped in NBS trace enter and exit calls.
 */
package com.tordabex.sandbox.modules.chat.viewHolders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.ProductTipData;
import com.caltevan.akario.model.contentdata.RoomProductContentData;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.fragments.FragmentChat;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ProductTipChatViewHolder extends BaseChatViewHolder implements View.OnClickListener {

    private ImageView iv_product;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_send_link;

    /**
     * Only updateView sets this field, and onClick reads it, so a row must be bound before its
     * link is tapped.
     */
    protected ChatMessage chatMessage;
    protected int position;
    protected Context context;
    private FragmentChat fragmentChat;

    public ProductTipChatViewHolder(View itemView, FragmentChat fragmentChat) {
        super(itemView);
        context = itemView.getContext();

        iv_product = (ImageView) itemView.findViewById(R.id.iv_product);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_send_link = (TextView) itemView.findViewById(R.id.tv_send_link);
        tv_send_link.setOnClickListener(this);

        this.fragmentChat = fragmentChat;
    }

    @Override
    public void updateView(ChatMessage chatMessage, int position) {
        super.updateView(chatMessage, position);
        this.chatMessage = chatMessage;
        this.position = position;

        // The cast expects the content data to be ProductTipData; any other type throws
        // ClassCastException here.
        final ProductTipData productTipData = (ProductTipData) chatMessage.getContentData();
        tv_name.setText(String.valueOf(productTipData.getName()));
        // String.valueOf turns the price into text whatever its type.
        tv_price.setText(String.valueOf(productTipData.getPrice()));
        ImageController.setImageThumbnail(context, iv_product, productTipData.getPreview(), R.drawable.ic_launcher);
    }

    @Override
    public void onClick(View v) {
        // Enter and exit bracket the handler for the trace engine. No early return sits between
        // them, so exit runs on every path.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The type check protects the ProductTipData cast below. Messages of other types, or a
        // missing fragment, make the tap do nothing.
        if (fragmentChat != null && ContentData.ContentType.TYPE_PRODUCT_TIP.equals(chatMessage.getMessageType())) {
            ProductTipData productTipData = (ProductTipData) chatMessage.getContentData();
            // The room product content is built from the tip's toString output, and its own
            // toString becomes the JSON text that is sent.
            RoomProductContentData roomProductContentData = new RoomProductContentData(productTipData.toString());
            fragmentChat.sendTextJsonString(roomProductContentData.toString(), false, true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
