/*
 * Provides static helpers that build the UI pieces of the payment screens: drawables decoded from
 * bundled image bytes, gradient backgrounds, layouts, styled text views and the payee label.
 * Further helpers post broadcast intents through the running PayPalActivity instance, and do
 * nothing when no instance exists. The payee label reads the shared Session singleton, so the
 * session's payment details must be filled before it is built. Separately, each instance holds one
 * postal address that populateFromXml fills from a DOM element; the static helpers never touch
 * that state.
 */
package com.paypal.android.MEP.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PaymentDetails;
import com.paypal.android.MEP.Receiver;
import com.paypal.android.MEP.Session;
import com.paypal.android.util.FontStyle;
import com.paypal.android.util.ImageLookup;
import com.paypal.android.util.ImageResources;
import com.paypal.android.util.Localization;
import com.paypal.android.util.XmlUtils;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ViewFactory {
      
      /**
       * Looks up the raw image bytes for a category and entry pair and decodes them into a
       * Drawable named by the two numbers joined with a dot, for example "2.7". Any failure in the
       * lookup or the decoding is swallowed, and the method then returns null, so callers must
       * handle a null result.
       */
      public static Drawable createDrawable(int category, int entry) {
            Drawable returnMe = null;
            
            ByteArrayInputStream stream = null;
            
            try {
                  byte[] data = ImageResources.getImageData(category, entry);
                  
                  stream = new ByteArrayInputStream(data);
                  
                  returnMe = Drawable.createFromStream(stream, category + "." + entry);
            } catch (Throwable t) {
                  // Do nothing.
            } finally {
                  // If getImageData throws, stream is still null here, and the resulting exception
                  // from close is absorbed by the inner catch, so the method still reaches its
                  // return.
                  try {
                        stream.close();
                  } catch (Throwable t) {
                        
                  }
            }
            
            return returnMe;
      }
      
      public static GradientDrawable createRoundedBox(int primaryColor, int secondaryColor, int strokeColor) {
            // The colours are spread evenly from top to bottom. With six stops the second sits at
            // 1/5 of the height, so primaryColor fades into secondaryColor over the top fifth, and
            // the rest is solid.
            GradientDrawable gd = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{primaryColor, secondaryColor, secondaryColor, secondaryColor, secondaryColor, secondaryColor});
         
            // Corners are rounded by 5 pixels and the border is a 2 pixel line in strokeColor.
            gd.setCornerRadius(5.0f); 
            
            gd.setStroke(2, strokeColor);
            
            return gd;
      }
      
      /**
       * imageSpec is the key into both ImageLookup index maps, so it must exist in each; the
       * category and entry found there select the bytes passed to createDrawable.
       */
      public static ImageView createImageView(Context context, String imageSpec) {
            ImageView returnMe = new ImageView(context);
            
            Drawable d = createDrawable((Integer) ImageLookup.Index.categories.get(imageSpec), (Integer) ImageLookup.Index.entries.get(imageSpec));
            
            // The intrinsic size is multiplied by the square of the session scale, not by the
            // scale itself. For example, with a scale of 1.5 and an intrinsic width of 40, the
            // factor is 2.25 and the width is 90.
            int width = (int) (d.getIntrinsicWidth() * Math.pow(Session.getInstance().getScale(), 2));
            int height = (int) (d.getIntrinsicHeight() * Math.pow(Session.getInstance().getScale(), 2));
           
            returnMe.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            
            returnMe.setImageDrawable(d);
            // FIT_XY stretches the image to fill exactly the computed width and height, so the
            // size set above is the size drawn.
            returnMe.setScaleType(ScaleType.FIT_XY);
            
            return returnMe;
      }
      
      /**
       * Width and height are LinearLayout size values, either pixel counts or the MATCH_PARENT and
       * WRAP_CONTENT constants; the params fit a parent that is itself a LinearLayout.
       */
      public static LinearLayout createLinearLayout(Context context, int width, int height) {
            LinearLayout returnMe = new LinearLayout(context);
            
            LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            
            returnMe.setLayoutParams(lp);
            
            return returnMe;
      }
      
      /**
       * Same as createLinearLayout, but it also takes a weight that decides this layout's share of
       * the parent's spare space. Two children with weights 1 and 3 get one quarter and three
       * quarters.
       */
      public static LinearLayout createWeightedLayout(Context context, int width, int height, float weight) {
            LinearLayout returnMe = new LinearLayout(context);
            
            LayoutParams lp = new LinearLayout.LayoutParams(width, height, weight);
            
            returnMe.setLayoutParams(lp);
            
            return returnMe;
      }
      
      /**
       * Builds a transparent, black, left-aligned TextView only for the eight Helvetica styles:
       * 16, 14, 12 and 10 point, each in bold or normal. For any other FontStyle it returns null
       * before creating anything.
       */
      public static TextView createStyledTextView(FontStyle fontSpec, Context context) {
            TextView returnMe = null;
            
            // Padding is 5 on the left and right, 2 on top and 3 on the bottom, and the margins
            // are zero. createRecipientTextView later sets the same padding again.
            Rect paddingRect = new Rect(5, 2, 5, 3);
            Rect marginRect = new Rect(0, 0, 0, 0);
            
            if (fontSpec == FontStyle.HELVETICA_16_NORMAL
                        || fontSpec == FontStyle.HELVETICA_16_BOLD
                        || fontSpec == FontStyle.HELVETICA_14_NORMAL
                  || fontSpec == FontStyle.HELVETICA_14_BOLD
                  || fontSpec == FontStyle.HELVETICA_12_NORMAL
                  || fontSpec == FontStyle.HELVETICA_12_BOLD
                  || fontSpec == FontStyle.HELVETICA_10_NORMAL
                         || fontSpec == FontStyle.HELVETICA_10_BOLD) {
                  returnMe = new TextView(context);
                  // Full parent width with a weight of 0.5, so two such views side by side in a
                  // horizontal parent split the spare space evenly.
                  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, .5f);
                  
                  lp.setMargins(marginRect.left, marginRect.top, marginRect.right, marginRect.bottom);
                  
                  returnMe.setLayoutParams(lp);
           
                  returnMe.setBackgroundColor(Color.TRANSPARENT);
                  returnMe.setTextColor(Color.BLACK);
                  
                  returnMe.setGravity(Gravity.LEFT);
                  returnMe.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
            } else {
                  return null;
            }
            
            // Set font style.
            if (fontSpec == FontStyle.HELVETICA_16_BOLD || fontSpec == FontStyle.HELVETICA_14_BOLD || fontSpec == FontStyle.HELVETICA_12_BOLD || fontSpec == FontStyle.HELVETICA_10_BOLD) {
                  returnMe.setTypeface(Typeface.create("Helvetica", Typeface.BOLD)); 
            } else if (fontSpec == FontStyle.HELVETICA_16_NORMAL || fontSpec == FontStyle.HELVETICA_14_NORMAL || fontSpec == FontStyle.HELVETICA_12_NORMAL || fontSpec == FontStyle.HELVETICA_10_NORMAL) {
                  returnMe.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL)); 
            } else {
                  return null;
            }
            
            // The point size comes from the style's number alone, whatever its weight. For
            // example, HELVETICA_12_BOLD gets a bold typeface above and size 12 here.
            if (fontSpec == FontStyle.HELVETICA_16_BOLD || fontSpec == FontStyle.HELVETICA_16_NORMAL) {
                  returnMe.setTextSize(16.0f);
            } else if (fontSpec == FontStyle.HELVETICA_14_BOLD || fontSpec == FontStyle.HELVETICA_14_NORMAL) {
                  returnMe.setTextSize(14.0f);
            } else if (fontSpec == FontStyle.HELVETICA_12_BOLD || fontSpec == FontStyle.HELVETICA_12_NORMAL) {
                  returnMe.setTextSize(12.0f);
            } else if (fontSpec == FontStyle.HELVETICA_10_BOLD || fontSpec == FontStyle.HELVETICA_10_NORMAL) {
                  returnMe.setTextSize(10.0f);
            } else {
                  return null;
            }
            
            return returnMe;
      }
      
      /**
       * Tells the running PayPalActivity, through a broadcast, to dismiss. If no activity instance
       * exists, the call silently does nothing.
       */
      public static void sendDismissBroadcast() {
            if (PayPalActivity.getInstance() != null) {
                  PayPalActivity.getInstance().sendBroadcast(new Intent(PayPalActivity.DISMISS_ACTION));
            }
      }
      
      public static void sendDefaultBroadcast() {
            if (PayPalActivity.getInstance() != null) {
                  PayPalActivity.getInstance().sendBroadcast(new Intent(PayPalActivity.DEFAULT_ACTION));
            }
      }
      
      /**
       * The action string is DIALOG_ACTION with the index appended in decimal, so index 3 adds
       * "3". Unlike pushDialog, the index is not range checked here.
       */
      public static void sendDialogBroadcast(int dialogIndex) {
            if (PayPalActivity.getInstance() != null) {
                  PayPalActivity.getInstance().sendBroadcast(new Intent(PayPalActivity.DIALOG_ACTION + dialogIndex));
            }
      }
      
      public static void pushDialog(int dialogIndex) {
            // Only indices 0 through 8 are accepted. Anything else throws before any broadcast is
            // sent, even when no activity exists.
            if (dialogIndex < 0 || dialogIndex >= 9) {
                  throw new IllegalArgumentException("Attempted to push an unknown dialog.");
            }
            
            if (PayPalActivity.getInstance() != null) {
                  PayPalActivity.getInstance().sendBroadcast(new Intent(PayPalActivity.PUSH_DIALOG_ACTION + dialogIndex));
            }
      }
      
      /**
       * Builds the centred payee label. The label text depends on the session's payment type: 3,
       * 0, 2, or any other value. fontSpec must be one of the eight Helvetica styles, because
       * setText is called on the view that createStyledTextView returns.
       */
      public static TextView createRecipientTextView(FontStyle fontSpec, Context context) {
            TextView returnMe = ViewFactory.createStyledTextView(fontSpec, context);
            
            Session session = Session.getInstance();
            PaymentDetails pd = session.getPaymentDetails();
            
            // Type 3 shows the session merchant's name and never reads the receivers list.
            if (session.getPaymentType() == 3) {
                  returnMe.setText(session.getMerchant().getName());
            } else if (session.getPaymentType() == 0) {
                  // For type 0 the first receiver must exist. When the session asks for the email,
                  // that receiver's recipient value is shown with the localized send-to prefix.
                  // Otherwise the merchant name is tried first, then the receiver's name, and last
                  // the prefixed recipient.
                  if (session.shouldShowEmail()) {
                        returnMe.setText(Localization.getString("ANDROID_send_to") + ": " + ((Receiver) pd.getReceivers().get(0)).getRecipient());
                  } else {
                        String variableLabel = Session.getInstance().getPaymentDetails().getMerchantName();
                        
                        if (variableLabel != null && variableLabel.length() > 0) {
                              returnMe.setText(variableLabel);
                        } else {
                              String recipientName = ((Receiver) pd.getReceivers().get(0)).getName();
                              if (recipientName != null && recipientName.length() > 0) {
                                    returnMe.setText(recipientName);
                              } else {
                                    returnMe.setText(Localization.getString("ANDROID_send_to") + ": " + ((Receiver) pd.getReceivers().get(0)).getRecipient());
                              }
                        }
                  }
                  
            } else if (session.getPaymentType() == 2) {
                  // Type 2 uses the same fallback order as type 0, but it reads the primary
                  // receiver instead of the first one in the list.
                  String variableLabel = Session.getInstance().getPaymentDetails().getMerchantName();
                  
                  if (variableLabel != null && variableLabel.length() > 0) {
                        returnMe.setText(variableLabel);
                  } else {
                        String recipientName = pd.getPrimaryReceiver().getName();
                        if (recipientName != null && recipientName.length() > 0) {
                              returnMe.setText(recipientName);
                        } else {
                              returnMe.setText(Localization.getString("ANDROID_send_to") + ": " + pd.getPrimaryReceiver().getRecipient());
                        }
                  }
                  
            } else {
                  String variableLabel = Session.getInstance().getPaymentDetails().getMerchantName();
                  
                  if (variableLabel != null && variableLabel.length() > 0) {
                        returnMe.setText(variableLabel);
                  } else {
                        // With no merchant name, the first receiver in list order that has a
                        // non-empty name wins. For example, if the first receiver's name is "" and
                        // the second's is "Shop", "Shop" is shown.
                        for (int i = 0; i < pd.getReceivers().size(); i++) {
                              String recipientName = ((Receiver) pd.getReceivers().get(i)).getName();
                              if (recipientName != null && recipientName.length() > 0) {
                                    returnMe.setText(recipientName);
                                    break;
                              }
                        }
                  }
                  
                  // If no name to show, show the recipient.
                  if (returnMe.getText() == null || returnMe.getText().length() <= 0) {
                        // This step runs both when no receiver had a name and when the merchant
                        // name was set but empty text resulted. It takes the first non-empty
                        // recipient value, prefixed with the send-to label. If every receiver
                        // lacks both, the label stays empty.
                        for (int i = 0; i < pd.getReceivers().size(); i++) {
                              String recipientName = ((Receiver) pd.getReceivers().get(i)).getRecipient();
                              if (recipientName != null && recipientName.length() > 0) {
                                    returnMe.setText(Localization.getString("ANDROID_send_to") + ": " + recipientName);
                                    break;
                              }
                        }
                  }
            }
            
            // Centring overrides the LEFT gravity that createStyledTextView set, so every payee
            // label is centred, whichever branch chose its text.
            returnMe.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            returnMe.setPadding(5, 2, 5, 3);
            
            return returnMe;
      }
      
      /**
       * Returns the orange button background. A StateListDrawable uses the first added state set
       * that matches the view's current state, so the order of addState calls decides which
       * gradient is shown.
       */
      public static StateListDrawable createPrimaryButtonBackground() {
            StateListDrawable returnMe = new StateListDrawable();
            
            GradientDrawable gradientDrawable1 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffffe5b3, 0xffffaa00});
            GradientDrawable gradientDrawable2 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xfffcc664, 0xffe27133});
            GradientDrawable gradientDrawable3 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xfff3bd5b, 0xffc55416});
            // The 0x7f alpha byte makes this disabled gradient and its border about half opaque:
            // 127 out of 255.
            GradientDrawable gradientDrawable4 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0x7ffcc664, 0x7fe27133});
            
            gradientDrawable1.setCornerRadius(5f);
            gradientDrawable1.setStroke(1, 0xffc88039);
            
            gradientDrawable2.setCornerRadius(5f);
            gradientDrawable2.setStroke(1, 0xffe3a550);
            
            gradientDrawable3.setCornerRadius(5f);
            gradientDrawable3.setStroke(1, 0xffd1933e);
            
            gradientDrawable4.setCornerRadius(5f);
            gradientDrawable4.setStroke(1, 0x7fe3a550);
            
            // The eight state sets below cover every combination of enabled, pressed and focused.
            // Enabled and idle uses the first gradient, enabled and focused uses the second, and
            // enabled and pressed uses the third whether or not the button is focused. Every
            // disabled combination uses the translucent fourth.
            returnMe.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_focused},
                        gradientDrawable1);
            
            returnMe.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed, android.R.attr.state_focused},
                        gradientDrawable2);
            
            returnMe.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_focused},
                        gradientDrawable3);
            
            returnMe.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed, android.R.attr.state_focused},
                        gradientDrawable3);
            
            returnMe.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_focused},
                        gradientDrawable4);
            
            returnMe.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_pressed, android.R.attr.state_focused},
                        gradientDrawable4);
            
            returnMe.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_focused},
                        gradientDrawable4);
            
            returnMe.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_pressed, android.R.attr.state_focused},
                        gradientDrawable4);
            
            return returnMe;
      }
      
      /**
       * Grey counterpart of createPrimaryButtonBackground, built with the same eight state sets
       * and the same mapping of gradients to states. Only the colours differ.
       */
      public static StateListDrawable createSecondaryButtonBackground() {
            StateListDrawable returnMe = new StateListDrawable();
            
            GradientDrawable gradientDrawable1 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xfffcfcfc, 0xffcccccc});
            GradientDrawable gradientDrawable2 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffcacaca, 0xff9a9a9a});
            GradientDrawable gradientDrawable3 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xff909295, 0xff616264});
            // As in the primary button, the disabled gradient and its border carry a 0x7f alpha,
            // which makes them roughly half transparent.
            GradientDrawable gradientDrawable4 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0x7fcacaca, 0x7f9a9a9a});
            
            gradientDrawable1.setCornerRadius(5f);
            gradientDrawable1.setStroke(1, 0xff666666);
            
            gradientDrawable2.setCornerRadius(5f);
            gradientDrawable2.setStroke(1, 0xff444444);
            
            gradientDrawable3.setCornerRadius(5f);
            gradientDrawable3.setStroke(1, 0xff333333);
            
            gradientDrawable4.setCornerRadius(5f);
            gradientDrawable4.setStroke(1, 0x7f444444);
            
            returnMe.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_focused},
                        gradientDrawable1);
            
            returnMe.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed, android.R.attr.state_focused},
                        gradientDrawable2);
            
            returnMe.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_focused},
                        gradientDrawable3);
            
            returnMe.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed, android.R.attr.state_focused},
                        gradientDrawable3);
            
            returnMe.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_focused},
                        gradientDrawable4);
            
            returnMe.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_pressed, android.R.attr.state_focused},
                        gradientDrawable4);
            
            returnMe.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_focused},
                        gradientDrawable4);
            
            returnMe.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_pressed, android.R.attr.state_focused},
                        gradientDrawable4);
            
            return returnMe;
      }
      
      public static GradientDrawable createRoundedPanelBackground() {
            // Same layout as createRoundedBox with a white primary colour: white over the top
            // fifth, then the solid pale blue down to the bottom.
            GradientDrawable gd = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0xffe8f1fa, 0xffe8f1fa, 0xffe8f1fa, 0xffe8f1fa, 0xffe8f1fa});
            // Larger corner radius, 10 pixels, than createRoundedBox, with a 2 pixel grey border.
            gd.setCornerRadius(10f);
            gd.setStroke(2, 0xff888888);
            
            return gd;
      }
      
      /**
       * Returns a layout size value. Normally this is WRAP_CONTENT, but when Build.VERSION.SDK
       * reports exactly the string "3", it returns a fixed 40 instead.
       */
      public static int getCompatibilityFlag() {
            int returnMe = ViewGroup.LayoutParams.WRAP_CONTENT;
            
            if (Build.VERSION.SDK.equals("3")) {
                  returnMe = 40;
            }
            
            return returnMe;
      }

      // Address information, filled in by populateFromXml.
      private String line1;
      private String line2;
      private String city;
      private String state;
      private String postalCode;
      private String countryCode;
      /**
       * Required by populateFromXml, along with line1, city and countryCode. A document without it
       * makes the method return false.
       */
      private String addressId;
      /**
       * Optional; if the XML lacks the tag, any value set earlier on this instance is kept.
       */
      private String addresseeName;
      
      /**
       * Returns null until populateFromXml or setAddresseeName has stored a name.
       */
      public String getAddresseeName() {
            return addresseeName;
      }

      /**
       * Populate this ViewFactory from the given XML DOM.
       * 
       * @param doc The XML element to read properties from.
       * @return Whether the address was successfully read.
       */
      public boolean populateFromXml(Element doc) {
            // Fields are written as soon as each tag is read. A false result can therefore leave
            // some fields set: a missing city returns false after line1, and line2 if present, are
            // already stored. Optional tags that are absent leave earlier values unchanged.
            boolean returnMe = false;
            
            // Base address information
            NodeList baseAddress = doc.getElementsByTagName("baseAddress");
            
            // Without a baseAddress element the method returns false and changes no field. When
            // several exist, only the first in document order is read.
            if (baseAddress.getLength() > 0) {
                  Element baseAddressElement = (Element) baseAddress.item(0);
                  
                  // Line 1
                  NodeList line1NodeList = baseAddressElement.getElementsByTagName("line1");
                  
                  if (line1NodeList.getLength() > 0) {
                        this.setLine1(XmlUtils.getText(((Element) line1NodeList.item(0)).getChildNodes()));
                  } else {
                        return false;
                  }
                  
                  // Line 2
                  NodeList line2NodeList = baseAddressElement.getElementsByTagName("line2");
                  
                  if (line2NodeList.getLength() > 0) {
                        this.setLine2(XmlUtils.getText(((Element) line2NodeList.item(0)).getChildNodes()));
                  }
                  
                  // City
                  NodeList cityNodeList = baseAddressElement.getElementsByTagName("city");
                  
                  if (cityNodeList.getLength() > 0) {
                        this.setCity(XmlUtils.getText(((Element) cityNodeList.item(0)).getChildNodes()));
                  } else {
                        return false;
                  }
                  
                  // State
                  NodeList stateNodeList = baseAddressElement.getElementsByTagName("state");
                  
                  if (stateNodeList.getLength() > 0) {
                        this.setState(XmlUtils.getText(((Element) stateNodeList.item(0)).getChildNodes()));
                  }
                  
                  // Postal code
                  NodeList postalCodeNodeList = baseAddressElement.getElementsByTagName("postalCode");
                  
                  if (postalCodeNodeList.getLength() > 0) {
                        this.setPostalCode(XmlUtils.getText(((Element) postalCodeNodeList.item(0)).getChildNodes()));
                  }
                  
                  // Country code
                  NodeList countryCodeNodeList = baseAddressElement.getElementsByTagName("countryCode");
                  
                  if (countryCodeNodeList.getLength() > 0) {
                        this.setCountryCode(XmlUtils.getText(((Element) countryCodeNodeList.item(0)).getChildNodes()));
                  } else {
                        return false;
                  }
                  
                  // Address type, presently not stored.
                  NodeList typeNodeList = baseAddressElement.getElementsByTagName("type");
                  
                  if (typeNodeList.getLength() > 0) {
                        XmlUtils.getText(((Element) typeNodeList.item(0)).getChildNodes());
                  }
                  
                  // Address ID
                  NodeList addressIdNodeList = doc.getElementsByTagName("addressId");
                  
                  if (addressIdNodeList.getLength() > 0) {
                        this.setAddressId(XmlUtils.getText(((Element) addressIdNodeList.item(0)).getChildNodes()));
                  } else {
                        return false;
                  }
                  
                  // Addressee name
                  NodeList addresseeNameNodeList = doc.getElementsByTagName("addresseeName");
                  
                  if (addresseeNameNodeList.getLength() > 0) {
                        this.setAddresseeName(XmlUtils.getText(((Element) addresseeNameNodeList.item(0)).getChildNodes()));
                  }
                  
                  // We made it this far, everything is successful.
                  returnMe = true;
            }
            
            // True only when baseAddress, line1, city, countryCode and addressId were all found.
            return returnMe;
      }
      
      public String getLine1() {
            return line1;
      }

      /**
       * Stores the value as given; populateFromXml passes in the text that XmlUtils.getText reads
       * from the tag's child nodes.
       */
      public void setLine1(String line1) {
            this.line1 = line1;
      }

      public String getLine2() {
            return line2;
      }

      public void setLine2(String line2) {
            this.line2 = line2;
      }

      public String getCity() {
            return city;
      }

      public void setCity(String city) {
            this.city = city;
      }

      public String getState() {
            return state;
      }

      public void setState(String state) {
            this.state = state;
      }

      public String getPostalCode() {
            return postalCode;
      }

      public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
      }

      public String getCountryCode() {
            return countryCode;
      }

      public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
      }

      public String getAddressId() {
            return addressId;
      }

      public void setAddressId(String addressId) {
            this.addressId = addressId;
      }
      
      /**
       * Also called by populateFromXml when an addresseeName tag is present. It overwrites any
       * earlier name.
       */
      public void setAddresseeName(String addresseeName) {
            this.addresseeName = addresseeName;
      }
}
