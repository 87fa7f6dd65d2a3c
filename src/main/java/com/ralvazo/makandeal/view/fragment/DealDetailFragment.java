/*
 * Shows one deal's details, filling its sections over five numbered download stages. onCreateView
 * asks the hosting DealPage, through requestContent, to fetch each stage's content tagged with
 * this class name and the stage number. onSuccess accepts only replies whose tag matches and posts
 * them as messages to a DetailResultHandler, which calls updateSection with the stage carried in
 * the message's what. updateSection binds stage 1 (name, saleable flag, prices, sold count)
 * through bindDeal, and fills the description and highlights, fine print, gallery images and
 * package list for stages 2 to 5. dealData is shared by preloading, stage 1 and the wish list
 * button.
 */
package com.ralvazo.makandeal.view.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.library.gallery.GalleryLooping;
import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.util.PriceFormatter;
import com.ralvazo.makandeal.view.activity.DealPage;

import java.util.ArrayList;

public class DealDetailFragment extends Fragment implements View.OnClickListener, ApiCallback {
    /**
     * Empty until onCreate reads ENTITY_ID from the arguments; it is sent with every content
     * request.
     */
    private String entityId = "";
    /**
     * Holds the first context attached; setUserVisibleHint skips tracking while it is null.
     */
    private Context context;

    private TextView productTitle = null;
    private TextView productDescription = null;
    private TextView currentPrice = null;
    private TextView discountLabel = null;
    private TextView originalPrice = null;
    private TextView soldCountLabel = null;

    private ImageView wishlistButton = null;
    private LinearLayout merchantStoreButton = null;

    /**
     * The deal on screen: the page's preloaded copy if there is one, otherwise the stage 1 reply.
     * The wish list button sends it.
     */
    private OrderData dealData = null;

    private LinearLayout finePrintLayout = null;
    private LinearLayout highlightsLayout = null;
    private LinearLayout packageIncludedLayout = null;

    private TextView finePrintText = null;
    private TextView highlightsText = null;
    private TextView finePrintLink = null;
    private TextView packageIncludedText = null;

    private GalleryLooping gallery = null;

    /**
     * Replies from onSuccess pass through this handler, which calls updateSection with msg.what as
     * the stage and msg.obj as the reply.
     */
    private Handler handler = new DetailResultHandler(this);

    /**
     * Initiate a content request via API
     *
     * @param stage
     *            download stage
     * @param contentID
     *            content ID
     */
    private void requestContent(int stage, int contentID) {
        Bundle data = new Bundle();
        // The tag joins the class name and the stage with a pipe, so stage 3 gives this class's
        // full name followed by |3. onSuccess compares it to pick out this fragment's reply for
        // that stage.
        data.putString("FragmentName", this.getClass().getName() + "|" + stage);
        data.putString("ENTITY_ID", entityId);
        data.putInt("CONTENT_ID", contentID);
        data.putInt("DOWNLOAD_STAGE", stage);
        // LOADING is true only for stage 1.
        data.putBoolean("LOADING", (stage == 1)
                ? true : false);

        ((DealPage) getActivity()).registerFragment(data, this);
    }

    /**
     * Bind main part of the deal order data to views
     *
     * @param currentDeal
     *            Order data of the deal
     */
    private void bindDeal(OrderData currentDeal) {
        // Hands the deal to the page only when none was preloaded, so a preloaded copy is never
        // replaced by a later stage 1 reply; the fetched deal is kept for the wish list button.
        if (dealData == null) {
            dealData = currentDeal;
            ((DealPage) getActivity()).setDealData(currentDeal);
        }

        // The title is trimmed, and a missing NAME shows as empty text.
        productTitle.setText(currentDeal.getOrDefault("NAME", "")
                .toString().trim());

        if (getActivity() instanceof DealPage) {
            // The deal is saleable only when IS_SALEABLE reads exactly "1"; a missing key or any
            // other value, such as "0" or "true", marks it not saleable.
            if (currentDeal.get("IS_SALEABLE") != null &&
                    currentDeal.getOrDefault("IS_SALEABLE", "")
                            .toString().equals("1"))
                ((DealPage) getActivity()).setSaleable(true);
            else
                ((DealPage) getActivity()).setSaleable(false);
        }

        // Setup the pricing layout
        if (AppUtils.isOnSpecial(currentDeal)) {
            // An empty or non-numeric price hides the prices instead of failing the whole bind,
            // as in the plain price branch.
            try {
                double currentP = Double.parseDouble(currentDeal.
                        getOrDefault("SPECIAL_PRICE", "").toString().trim());
                double originalP = Double.parseDouble(currentDeal.
                        getOrDefault("PRICE", "").toString());

                currentPrice.setText("RM " + PriceFormatter.formatPrice(currentP));
                originalPrice.setText("RM " + PriceFormatter.formatPrice(originalP));

                originalPrice.setPaintFlags(originalPrice.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);

                originalPrice.setVisibility(View.VISIBLE);
                discountLabel.setVisibility(View.VISIBLE);

                // The discount is the share of the original price saved, cut down to a whole
                // number. A special price of 30 on a price of 40 gives 100 - 75 = 25, shown as
                // "25% off". A special price of 33.33 on 50 gives 33.34, shown as 33.
                discountLabel.setText((int) (100 - ((currentP / originalP) * 100))
                        + "% off");
            } catch (NumberFormatException e) {
                // Both prices must parse; if either fails, all three price views are hidden.
                currentPrice.setVisibility(View.GONE);
                originalPrice.setVisibility(View.GONE);
                discountLabel.setVisibility(View.GONE);
            }
            // In this branch the sold count starts with " / ", and a missing FSF shows as 0.
            soldCountLabel.setText(" / " + currentDeal
                    .getOrDefault("FSF", "0") + " Sold");
        } else {

            try {
                // Only PRICE is shown; any failure while parsing it hides the current price.
                currentPrice.setText("RM "
                        + PriceFormatter.formatPrice(Double
                        .parseDouble(currentDeal.getOrDefault("PRICE", "").toString())));
            } catch (Exception e) {
                currentPrice.setVisibility(View.GONE);
            }
            // Without a special price there is no struck-through original price and no discount.
            originalPrice.setVisibility(View.GONE);
            discountLabel.setVisibility(View.GONE);
            soldCountLabel.setText(currentDeal
                    .getOrDefault("FSF", "0") + " Sold");
        }
    }

    /**
     * Update the deal section with given data
     * @param deal deal object
     * @param downloadStage the stage of the download
     */
    synchronized void updateSection(OrderData deal, int downloadStage) {
        // Calls from onCreateView and from the handler go through this method one at a time, since
        // it is synchronized on the fragment. A null reply or a stage outside 1 to 5 changes
        // nothing.
        if (deal != null) {
            switch (downloadStage) {
                case 1: // main content
                    bindDeal(deal);
                    break;

                case 2: // description and highlights
                    // The description view is shown only when the reply carries DESCRIPTION.
                    if (deal.get("DESCRIPTION") != null) {
                        productDescription.setText(deal.
                                getOrDefault("DESCRIPTION", "")
                                .toString().trim());
                        productDescription.setVisibility(View.VISIBLE);
                    }

                    // The highlights section becomes visible only for a non-empty list under
                    // BENEFITS.
                    if (deal.get("BENEFITS") != null
                            && deal.get("BENEFITS") instanceof ArrayList) {
                        ArrayList<String> highlights = (ArrayList<String>) deal
                                .get("BENEFITS");

                        if (!highlights.isEmpty()) {
                            highlightsText.setText(AppUtils
                                    .buildBulletList(highlights));
                            highlightsLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    break;

                case 3: // fine print

                    // The fine print reply lists its entries under JSONARRAY. The section stays
                    // hidden unless at least one entry has details.
                    if (deal.get("JSONARRAY") != null
                            && deal.get("JSONARRAY") instanceof ArrayList) {
                        ArrayList<OrderData> finePrintList = (ArrayList<OrderData>) deal
                                .get("JSONARRAY");

                        // Each entry with non-empty details is added on its own lines after the
                        // ones before it.
                        finePrintText.setText("");
                        for (OrderData order : finePrintList) {
                            ArrayList<String> details =
                                    (ArrayList<String>) order.get("DETAIL");

                            if (details != null && !details.isEmpty()) {
                                if (finePrintText.length() > 0)
                                    finePrintText.append("\n");
                                finePrintText.append(AppUtils
                                        .buildBulletList(details));
                                finePrintLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    break;

                case 4: // images

                    if (deal.get("JSONARRAY") != null
                            && deal.get("JSONARRAY") instanceof ArrayList) {
                        ArrayList<OrderData> images = (ArrayList<OrderData>) deal
                                .get("JSONARRAY");

                        // The calls run in this order: start the slide show, add each entry's
                        // IMAGE_URL, then reset. The images go into the same gallery that may
                        // already hold the preloaded image.
                        gallery.startSlideShow();

                        for (OrderData imgLink : images) {
                            gallery.addImage((String) imgLink.get("IMAGE_URL"));
                        }

                        gallery.reset();
                    }
                    break;

                case 5: // package includes
                    // The package section becomes visible only for a non-empty list under
                    // PACKAGE_INCLUDES.
                    if (deal.get("PACKAGE_INCLUDES") != null
                            && deal.get("PACKAGE_INCLUDES") instanceof ArrayList) {
                        ArrayList<String> packageIncluded = (ArrayList<String>) deal.get("PACKAGE_INCLUDES");

                        if (!packageIncluded.isEmpty()) {
                            packageIncludedText
                                    .setText(AppUtils.buildBulletList(packageIncluded));
                            packageIncludedLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Create a new about fragment instance with entity ID
     *
     * @param entityId
     *            entity ID
     */
    public static Fragment newInstance(String entityId) {
        // The entity ID travels in the arguments bundle, so onCreate can read it back, including
        // when the system recreates the fragment from its arguments.
        DealDetailFragment f = new DealDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ENTITY_ID", entityId);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_about, container,
                false);

        productTitle = (TextView) rootView.findViewById(R.id.productTitle);
        productDescription = (TextView) rootView
                .findViewById(R.id.productDescription);
        currentPrice = (TextView) rootView
                .findViewById(R.id.currentPrice);
        currentPrice = (TextView) rootView
                .findViewById(R.id.currentPrice);
        originalPrice = (TextView) rootView
                .findViewById(R.id.originalPrice);
        discountLabel = (TextView) rootView
                .findViewById(R.id.discount);
        soldCountLabel = (TextView) rootView
                .findViewById(R.id.totalSold);

        // Find the layouts
        finePrintLayout = (LinearLayout) rootView
                .findViewById(R.id.finePrintLayout);
        // All three sections reuse the same child IDs, packageTitle and packageInfor, so each
        // lookup is made on its own section layout. A lookup on rootView would only return the
        // first match.
        TextView sectionTitle = (TextView) finePrintLayout
                .findViewById(R.id.packageTitle);
        sectionTitle.setText("Fine Print");
        finePrintText = (TextView) finePrintLayout
                .findViewById(R.id.packageInfor);

        packageIncludedLayout = (LinearLayout) rootView
                .findViewById(R.id.packageIncludedLayout);
        sectionTitle = (TextView) packageIncludedLayout
                .findViewById(R.id.packageTitle);
        sectionTitle.setText("Package Included");
        packageIncludedText = (TextView) packageIncludedLayout
                .findViewById(R.id.packageInfor);

        highlightsLayout = (LinearLayout) rootView
                .findViewById(R.id.hightlightLayout);
        TextView highlightsTitle = (TextView) highlightsLayout
                .findViewById(R.id.packageTitle);
        highlightsTitle.setText("Highlights");
        highlightsText = (TextView) highlightsLayout
                .findViewById(R.id.packageInfor);

        // The link sits inside the fine print section and opens the page's fine print through
        // onClick.
        finePrintLink = (TextView) finePrintLayout
                .findViewById(R.id.finePrintLink);
        finePrintLink.setVisibility(View.VISIBLE);
        finePrintLink.setText(getResources().getString(R.string.UniversalFinePrintTitle));
        finePrintLink.setOnClickListener(this);
        finePrintLink.setTextColor(getResources().getColor(R.color.hyperlinkColor));

        wishlistButton = (ImageView) rootView
                .findViewById(R.id.addWishlistBtn);
        wishlistButton.setOnClickListener(this);

        merchantStoreButton = (LinearLayout) rootView.findViewById(R.id.merchantStoreBtn);
        merchantStoreButton.setOnClickListener(this);

        // Initialize share buttons
        rootView.findViewById(R.id.addthis_FacebookBtn).setOnClickListener(this);
        rootView.findViewById(R.id.addthis_TwitterBtn).setOnClickListener(this);
        rootView.findViewById(R.id.addthis_WhatsAppBtn).setOnClickListener(this);

        gallery = (GalleryLooping) rootView.findViewById(R.id.galleryLoopingID);

        // Check if there is image preloaded, if so load it to the gallery first
        if (getActivity() instanceof DealPage) {
            DealPage dealPage = ((DealPage) getActivity());

            // A non-empty preloaded image is shown at once, before any image stage arrives.
            if (!dealPage.getPreloadedImage().equals("")) {
                gallery.addImage(dealPage.getPreloadedImage());
                gallery.reset();
            }
        }

        //check if there any deal data preloaded
        if (getActivity() instanceof DealPage) {
            // A deal preloaded by the page is reused, so stage 1 does not need to be fetched.
            dealData = ((DealPage) getActivity()).getDealData();
        }

        // Download remaining data (download stage, content ID)
        if (dealData != null) {
            // A preloaded deal is bound at once as stage 1 and no stage 1 request is sent.
            // Otherwise bindDeal stores the fetched deal when the reply arrives.
            updateSection(dealData, 1);
        } else {
            requestContent(1, 1012);
        }

        // Stages 2 to 5 are always requested. Stages 2 and 5 use the same content ID and are told
        // apart only by the stage in their tag.
        requestContent(4, 1003);
        requestContent(2, 1031);
        requestContent(3, 1027);
        requestContent(5, 1031);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only the first context attached is kept.
        if (this.context == null)
            this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read the entity ID from the arguments
        if (getArguments() != null) {
            if (getArguments().getString("ENTITY_ID") != null)
                entityId = getArguments().getString("ENTITY_ID");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onAttach the context is still null, so a visibility hint given then is not
        // tracked.
        if (isVisibleToUser && context != null) {
            AnalyticsManager.getInstance(getActivity()).trackScreen("About");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addWishlistBtn:
                // dealData is the page's preloaded deal, or the one stage 1 fetched.
                AppUtils.addToWishList(getActivity(), dealData);
                break;
            case R.id.merchantStoreBtn:
                // Opening the merchant store is tracked as an event only when the host is a
                // DealPage.
                if (getActivity() instanceof DealPage) {
                    ((DealPage) getActivity()).openMerchantStore();
                    AnalyticsManager.getInstance(getActivity()).trackEvent("Other Deals", null);
                }
                break;
            case R.id.finePrintLink:
                if (getActivity() instanceof DealPage)
                    ((DealPage) getActivity()).showFinePrint();
                break;
            case R.id.addthis_FacebookBtn:
                ((DealPage) getActivity()).shareOnFacebook();
                break;
            case R.id.addthis_WhatsAppBtn:
                ((DealPage) getActivity()).shareOnWhatsApp();
                break;
            case R.id.addthis_TwitterBtn:
                ((DealPage) getActivity()).shareOnTwitter();
                break;
        }

    }

    @Override
    public void onSuccess(OrderData response, int type, Bundle data) {

        // Several requests share this one callback, so the stage in the reply's bundle is rebuilt
        // into a tag. A stage 3 reply is accepted only if its FragmentName is this class name plus
        // |3.
        int downloadStage = data.getInt("DOWNLOAD_STAGE", 0);
        if (data != null
                && data.getString("FragmentName").equalsIgnoreCase(
                this.getClass().getName() + "|" + downloadStage)) {
            // The update is posted through the handler instead of being applied here, so the view
            // changes run on the handler's looper rather than on the callback's thread.
            Message msg = new Message();
            msg.what = downloadStage;
            msg.obj = response;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onError(Exception ex) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
