/*
 * Builds the table that ties screen classes of the app, mostly activities plus four fragments, to
 * pairs of event type constants from EventTypes. It does this by overriding initActivityEvents
 * from BaseEventActivityConstants: the override replaces the inherited eventActivityMap with a
 * fresh HashMap and fills it with one EventActivityItem per class. Every item is built from two
 * constants, and in every entry the first ends in Start or Show and the second ends in Stop or
 * Hide. The class keeps no state of its own, because everything it builds lives in the inherited
 * field. Reading the map is left to code outside this class.
 */
package com.raltanor.headportrait.events;

import com.raltanor.events.BaseEventActivityConstants;
import com.raltanor.headportrait.camera.activity.AdjustActivity;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.activities.ChangeBgCameraActivity;
import com.raltanor.headportrait.activities.ChangeBgConfirmActivity;
import com.raltanor.headportrait.activities.ClearWatermarkActivity;
import com.raltanor.headportrait.activities.ComicLikeStyleDialogActivity;
import com.raltanor.headportrait.activities.CreditListActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.SplashActivity;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.album.theme.AlbumActivityVertical;
import com.raltanor.headportrait.beanmall.activity.BeanDetailActivity;
import com.raltanor.headportrait.beanmall.activity.BeanMallActivity;
import com.raltanor.headportrait.classification.ComicClassificationActivity;
import com.raltanor.headportrait.comicinfo.activities.AddTagActivity;
import com.raltanor.headportrait.comicinfo.activities.ComicInfoActivity;
import com.raltanor.headportrait.comicinfo.activities.FavoriteActivity;
import com.raltanor.headportrait.community.activity.CommunityBlacklistActivity;
import com.raltanor.headportrait.community.activity.CommunityMyFansActivity;
import com.raltanor.headportrait.community.activity.CommunityNotificationActivity;
import com.raltanor.headportrait.community.activity.CommunityNotificationClearActivity;
import com.raltanor.headportrait.community.activity.CommunityPraiseListActivity;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicCommentActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicContentWebActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicFinishActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentActivity;
import com.raltanor.headportrait.community.activity.FollowsActivity;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.headportrait.dressing.DressingPhotoCommentActivity;
import com.raltanor.headportrait.ecommerce.activity.AddressEmailActivity;
import com.raltanor.headportrait.ecommerce.activity.AddressManagerActivity;
import com.raltanor.headportrait.ecommerce.activity.AppraisalActivity;
import com.raltanor.headportrait.ecommerce.activity.CustomMadeActivity;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.activity.DeliveryMethodActivity;
import com.raltanor.headportrait.ecommerce.activity.InvoiceInfoActivity;
import com.raltanor.headportrait.ecommerce.activity.OrderConfirmActivity;
import com.raltanor.headportrait.utils.pay.InnerPaymentActivity;
import com.raltanor.headportrait.ecommerce.activity.PaymentVirtualActivity;
import com.raltanor.headportrait.ecommerce.activity.ProductListActivity;
import com.raltanor.headportrait.ecommerce.activity.ProductListClientActivity;
import com.raltanor.headportrait.ecommerce.cart.CartListActivity;
import com.raltanor.headportrait.ecommerce.cash.CashActivity;
import com.raltanor.headportrait.ecommerce.cash.CashCardManagerActivity;
import com.raltanor.headportrait.ecommerce.changehead.ChangeHeadActivity;
import com.raltanor.headportrait.ecommerce.im.activity.CustomerServiceConversationActivity;
import com.raltanor.headportrait.ecommerce.mycredits.MyCreditsActivity;
import com.raltanor.headportrait.ecommerce.mywallet.MyWalletActivity;
import com.raltanor.headportrait.ecommerce.walletpassword.SetPasswordMsgActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.newcartoon.NewCartoonActivity;
import com.raltanor.headportrait.newdressings.activity.NDDressingActivity;
import com.raltanor.headportrait.search.SearchActivity;
import com.raltanor.headportrait.set.activity.AboutActivity;
import com.raltanor.headportrait.set.activity.AccountKitLoginActivity;
import com.raltanor.headportrait.set.activity.BindPhoneAndEmailActivity;
import com.raltanor.headportrait.set.activity.CheckNetWorkActivity;
import com.raltanor.headportrait.set.activity.DetailUserActivity;
import com.raltanor.headportrait.set.activity.FeedBackWebActivity;
import com.raltanor.headportrait.set.activity.ForgetPasswordActivity;
import com.raltanor.headportrait.set.activity.ImageSaveActivity;
import com.raltanor.headportrait.set.activity.LanguageSetActivity;
import com.raltanor.headportrait.set.activity.LoginActivity;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.activity.RatingActivity;
import com.raltanor.headportrait.set.activity.RegisterActivity;
import com.raltanor.headportrait.set.activity.RegisterInputPassActivity;
import com.raltanor.headportrait.set.activity.SetActivity;
import com.raltanor.headportrait.set.activity.UpdatePassActivity;
import com.raltanor.headportrait.set.activity.UserBindingActivity;
import com.raltanor.headportrait.set.activity.ordersystem.MyOrderActivity;
import com.raltanor.headportrait.set.activity.ordersystem.OrderSendEmailActivity;
import com.raltanor.headportrait.set.activity.ordersystem.OrderdetailActivity;
import com.raltanor.headportrait.set.fragment.EvaluateFragment;
import com.raltanor.headportrait.set.fragment.ReceiveFragment;
import com.raltanor.headportrait.set.fragment.ShipFragment;
import com.raltanor.headportrait.set.util.WishOrderActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareAdvClearWaterMarkActivity;
import com.raltanor.headportrait.template.activity.FindFriendActivity;
import com.raltanor.headportrait.template.activity.FriendsListActivity;

import java.util.HashMap;

/**
 * Package-private, so only code inside com.raltanor.headportrait.events can name or construct it.
 * It declares no fields or constructors and changes its base class only through the single
 * override below, so its whole behaviour is the content of the map it fills.
 */
class MCEventActivityConstants extends BaseEventActivityConstants {

    /**
     * Protected and an override, so it is reached through the base type, and nothing in this class
     * calls it. Each call builds the table from scratch rather than adding to whatever is already
     * there. Calling it twice therefore ends with the same entries both times, and anything put
     * into eventActivityMap by other code between the calls is dropped.
     */
    @Override
    protected void initActivityEvents() {
        // A new HashMap is assigned rather than the old one being cleared. Any reference to the
        // previous map held elsewhere keeps seeing the old contents, and only reads through the
        // field see the new table. HashMap keeps no insertion order, so the order of the puts
        // below has no effect on what a lookup returns.
        eventActivityMap = new HashMap<>();
        // Keys are Class objects, and Class does not override equals, so a lookup matches only
        // this exact class. A subclass of EntryActivity would find no entry unless it had a line
        // of its own. For example, a lookup with EntryActivity.class returns the item built from
        // Entrance_Page_Start and Entrance_Page_Stop, passed to EventActivityItem in that order.
        eventActivityMap.put(EntryActivity.class, new EventActivityItem(EventTypes.Entrance_Page_Start, EventTypes.Entrance_Page_Stop));
        eventActivityMap.put(MyActivityGroup.class, new EventActivityItem(EventTypes.Comic_Page_Start, EventTypes.Comic_Page_Stop));
        // NewChangeBodyFragment is a fragment, yet it is keyed the same way as the activities
        // around it. The key type declared for eventActivityMap therefore admits fragment classes
        // too, and code reading the map cannot treat every key as an activity class. Its pair uses
        // the Show and Hide suffixes rather than Start and Stop.
        eventActivityMap.put(NewChangeBodyFragment.class, new EventActivityItem(EventTypes.Comic_Designs_Show, EventTypes.Comic_Designs_Hide));
        eventActivityMap.put(ComicClassificationActivity.class, new EventActivityItem(EventTypes.ComicChannel_Page_Start, EventTypes.ComicChannel_Page_Stop));
        eventActivityMap.put(AlbumListActivity.class, new EventActivityItem(EventTypes.Comic_HeadAlbum_Page_Show, EventTypes.Comic_HeadAlbum_Page_Hide));
        // CameraActivity and AdjustActivity are imported from different packages, activities and
        // camera.activity. The import decides which class becomes the key, so a class with the
        // same simple name in another package would get no entry from this line.
        eventActivityMap.put(CameraActivity.class, new EventActivityItem(EventTypes.Camera_Page_Show, EventTypes.Camera_Page_Hide));
        eventActivityMap.put(AdjustActivity.class, new EventActivityItem(EventTypes.Adjust_Page_Show, EventTypes.Adjust_Page_Hide));
        eventActivityMap.put(SearchActivity.class, new EventActivityItem(EventTypes.ComicSearch_Page_Show, EventTypes.ComicSearch_Page_Hide));
        // BeanMallActivity and BeanDetailActivity each get their own pair. A lookup for one never
        // returns the other's item even though both come from the same package, because entries
        // are matched by class alone.
        eventActivityMap.put(BeanMallActivity.class, new EventActivityItem(EventTypes.ComicBeanMall_Page_Show, EventTypes.ComicBeanMall_Page_Hide));
        eventActivityMap.put(BeanDetailActivity.class, new EventActivityItem(EventTypes.ComicBeanMallDetail_Page_Show, EventTypes.ComicBeanMallDetail_Page_Hide));
        eventActivityMap.put(DressingActivity.class, new EventActivityItem(EventTypes.FaceEdit_Page_Show, EventTypes.FaceEdit_Page_Hide));
        eventActivityMap.put(ChangeBgCameraActivity.class, new EventActivityItem(EventTypes.ComicCreate_CustomBG_Caputre_Page_Show, EventTypes.ComicCreate_CustomBG_Caputre_Page_Hide));
        eventActivityMap.put(ChangeBgConfirmActivity.class, new EventActivityItem(EventTypes.ComicCreate_CustomBG_Confrim_Page_Show, EventTypes.ComicCreate_CustomBG_Confrim_Page_Hide));
        eventActivityMap.put(ComicInfoActivity.class, new EventActivityItem(EventTypes.ComicInfo_Page_Show, EventTypes.ComicInfo_Page_Hide));
        eventActivityMap.put(AddTagActivity.class, new EventActivityItem(EventTypes.ComicAddTag_Page_Show, EventTypes.ComicAddTag_Page_Hide));
        eventActivityMap.put(ClearWatermarkActivity.class, new EventActivityItem(EventTypes.ComicClearWatermark_Page_Show, EventTypes.ComicClearWatermark_Page_Hide));
        eventActivityMap.put(CreditListActivity.class, new EventActivityItem(EventTypes.CreditAdd_Page_Show, EventTypes.CreditAdd_Page_Hide));
        eventActivityMap.put(EmoticonScrollingActivity.class, new EventActivityItem(EventTypes.Emoticon_Page_Show, EventTypes.Emoticon_Page_Hide));
        eventActivityMap.put(PaymentVirtualActivity.class, new EventActivityItem(EventTypes.Emoticon_Payment_Page_Show, EventTypes.Emoticon_Payment_Page_Hide));
        eventActivityMap.put(AlbumActivityVertical.class, new EventActivityItem(EventTypes.Album_Page_Show, EventTypes.Albums_Page_Hide));
        // The community screens below each map to a distinct pair. Tracing
        // CommunityTopicCommentActivity.class through the map gives the item built from
        // CommunityPostInfo_Page_Start and CommunityPostInfo_Page_Stop, so the constant names need
        // not repeat the class name.
        eventActivityMap.put(CommunityTopicActivity.class, new EventActivityItem(EventTypes.CommunityList_Page_Start, EventTypes.CommunityList_Page_Stop));
        eventActivityMap.put(CommunityTopicFinishActivity.class, new EventActivityItem(EventTypes.CommunityFinishList_Page_Start, EventTypes.CommunityFinishList_Page_Stop));
        eventActivityMap.put(CommunityTopicsContentActivity.class, new EventActivityItem(EventTypes.CommunityContentList_Page_Start, EventTypes.CommunityContentList_Page_Stop));
        eventActivityMap.put(CommunityTopicCommentActivity.class, new EventActivityItem(EventTypes.CommunityPostInfo_Page_Start, EventTypes.CommunityPostInfo_Page_Stop));
        eventActivityMap.put(CommunityNotificationActivity.class, new EventActivityItem(EventTypes.CommunityNotification_Page_Start, EventTypes.CommunityNotification_Page_Stop));
        eventActivityMap.put(CommunityNotificationClearActivity.class, new EventActivityItem(EventTypes.CommunityNotificationSet_Page_Start, EventTypes.CommunityNotificationSet_Page_Stop));
        eventActivityMap.put(PersonalCenterActivity.class, new EventActivityItem(EventTypes.My_Page_Start, EventTypes.My_Page_Stop));
        eventActivityMap.put(SetActivity.class, new EventActivityItem(EventTypes.Set_Page_Start, EventTypes.Set_Page_Stop));

        // Blank lines between groups of puts only group the source. Every entry still lands in the
        // same HashMap, and no group is looked up or treated separately from another.
        eventActivityMap.put(ImageSaveActivity.class, new EventActivityItem(EventTypes.ComicText_Page_Start, EventTypes.ComicText_Page_Stop));
        eventActivityMap.put(LanguageSetActivity.class, new EventActivityItem(EventTypes.LanguageSet_Page_Start, EventTypes.LanguageSet_Page_Stop));
        eventActivityMap.put(AboutActivity.class, new EventActivityItem(EventTypes.About_Page_Start, EventTypes.About_Page_Stop));
        eventActivityMap.put(LoginActivity.class, new EventActivityItem(EventTypes.Login_Page_Start, EventTypes.Login_Page_Stop));
        eventActivityMap.put(DetailUserActivity.class, new EventActivityItem(EventTypes.UserDetail_Page_Start, EventTypes.UserDetail_Page_Stop));
        eventActivityMap.put(RatingActivity.class, new EventActivityItem(EventTypes.Rating_Page_Start, EventTypes.Rating_Page_Stop));
        eventActivityMap.put(CheckNetWorkActivity.class, new EventActivityItem(EventTypes.Net_Page_Start, EventTypes.Net_Page_Stop));
        // The constants on this line pair a Show-suffixed first argument with a Stop-suffixed
        // second one. Because the constructor takes them by position, swapping the arguments would
        // swap which constant the item reports first.
        eventActivityMap.put(CommunityPraiseListActivity.class, new EventActivityItem(EventTypes.Praise_List_Page_Show, EventTypes.Praise_List_Page_Stop));

        // Each line in this group pairs two existing EventTypes constants. Adding a screen means
        // the start-side and stop-side constants must exist in EventTypes first, or the put will
        // not compile, and the class must be imported above.
        eventActivityMap.put(ProductListActivity.class, new EventActivityItem(EventTypes.ecommerce_list_Page_Show, EventTypes.ecommerce_list_Page_Hide));
        eventActivityMap.put(CustomMadeActivity.class, new EventActivityItem(EventTypes.ProductInfo_PageList_Start, EventTypes.ProductInfo_PageList_Stop));
        eventActivityMap.put(CustomProductActivity.class, new EventActivityItem(EventTypes.ProductInfo_Page_Start, EventTypes.ProductInfo_Page_Stop));
        eventActivityMap.put(ChangeHeadActivity.class, new EventActivityItem(EventTypes.ChangeHead_Page_Start, EventTypes.ChangeHead_Page_Stop));
        eventActivityMap.put(CartListActivity.class, new EventActivityItem(EventTypes.CartList_Page_Start, EventTypes.CartList_Page_Stop));
        eventActivityMap.put(OrderConfirmActivity.class, new EventActivityItem(EventTypes.ConfirmOrder_Page_Start, EventTypes.ConfirmOrder_Page_Stop));
        eventActivityMap.put(AddressManagerActivity.class, new EventActivityItem(EventTypes.ConsigneeAddress_Page_Start, EventTypes.ConsigneeAddress_Page_Stop));
        eventActivityMap.put(InvoiceInfoActivity.class, new EventActivityItem(EventTypes.Invoice_Page_Start, EventTypes.Invoice_Page_Stop));
        eventActivityMap.put(DeliveryMethodActivity.class, new EventActivityItem(EventTypes.DeviceMethod_Page_Start, EventTypes.DeviceMethod_Page_Stop));
        // InnerPaymentActivity is imported from utils.pay rather than from the ecommerce packages
        // used by its neighbours. The entry follows the class itself, so moving that class to
        // another package needs only the import changed.
        eventActivityMap.put(InnerPaymentActivity.class, new EventActivityItem(EventTypes.OrderPay_Page_Start, EventTypes.OrderPay_Page_Stop));
        eventActivityMap.put(MyOrderActivity.class, new EventActivityItem(EventTypes.MyOrder_Pay_Page_Start, EventTypes.MyOrder_Pay_Page_Stop));
        // ShipFragment, ReceiveFragment and EvaluateFragment each get their own pair, distinct
        // from the pair for MyOrderActivity. A lookup with a fragment's class therefore returns
        // that fragment's item. Since matching is by exact class, there is no fallback from a
        // fragment to the MyOrderActivity entry.
        eventActivityMap.put(ShipFragment.class, new EventActivityItem(EventTypes.MyOrder_Ship_Page_Start, EventTypes.MyOrder_Ship_Page_Stop));
        eventActivityMap.put(ReceiveFragment.class, new EventActivityItem(EventTypes.MyOrder_Receive_Page_Start, EventTypes.MyOrder_Receive_Page_Stop));
        eventActivityMap.put(EvaluateFragment.class, new EventActivityItem(EventTypes.MyOrder_Evalute_Page_Start, EventTypes.MyOrder_Evalute_Page_Stop));
        eventActivityMap.put(OrderdetailActivity.class, new EventActivityItem(EventTypes.OrderDetail_Page_Start, EventTypes.OrderDetail_Page_Stop));
        eventActivityMap.put(CustomerServiceConversationActivity.class, new EventActivityItem(EventTypes.CustomerService_Page_Start, EventTypes.CustomerService_Page_Stop));
        eventActivityMap.put(AppraisalActivity.class, new EventActivityItem(EventTypes.Appraisal_Page_Start, EventTypes.Appraisal_Page_Stop));
        // CommunityTopicContentWebActivity and CommunityTopicsContentActivity are separate keys
        // with separate pairs. The first yields the item built from
        // CommunityContentWebList_Page_Start and CommunityContentWebList_Page_Stop, the second the
        // one from CommunityContentList_Page_Start and CommunityContentList_Page_Stop.
        eventActivityMap.put(CommunityTopicContentWebActivity.class, new EventActivityItem(EventTypes.CommunityContentWebList_Page_Start, EventTypes.CommunityContentWebList_Page_Stop));
        eventActivityMap.put(FeedBackWebActivity.class, new EventActivityItem(EventTypes.FeedBack_Page_Start, EventTypes.FeedBack_Page_Stop));
        eventActivityMap.put(FindFriendActivity.class, new EventActivityItem(EventTypes.FindFriend_Page_Start, EventTypes.FindFriend_Page_Stop));
        eventActivityMap.put(FriendsListActivity.class, new EventActivityItem(EventTypes.FriendsList_Page_Start, EventTypes.FriendsList_Page_Stop));
        eventActivityMap.put(CommunitySpecificUserActivity.class, new EventActivityItem(EventTypes.Space_Page_Start, EventTypes.Space_Page_Stop));
        eventActivityMap.put(FollowsActivity.class, new EventActivityItem(EventTypes.Follow_Page_Start, EventTypes.Follow_Page_Stop));
        eventActivityMap.put(CommunityMyFansActivity.class, new EventActivityItem(EventTypes.Fans_Page_Start, EventTypes.Fans_Page_Stop));
        // SplashActivity is keyed like any other screen, with app_Page_Start and app_Page_Stop as
        // its pair. Being absent from the map would give a lookup for it null from HashMap.get, so
        // every screen meant to yield an item needs a line here.
        eventActivityMap.put(SplashActivity.class, new EventActivityItem(EventTypes.app_Page_Start, EventTypes.app_Page_Stop));

        // This group works the same way as the ones above it. Each put creates its own
        // EventActivityItem, so no two keys share an item instance, even where their constants
        // look alike.
        eventActivityMap.put(AccountKitLoginActivity.class, new EventActivityItem(EventTypes.QuickLogin_Page_Start, EventTypes.QuickLogin_Page_Stop));
        eventActivityMap.put(RegisterActivity.class, new EventActivityItem(EventTypes.Register_Page_Start, EventTypes.Register_Page_Stop));
        eventActivityMap.put(RegisterInputPassActivity.class, new EventActivityItem(EventTypes.SetPassWord_Page_Start, EventTypes.SetPassWord_Page_Stop));
        eventActivityMap.put(BindPhoneAndEmailActivity.class, new EventActivityItem(EventTypes.Bind_Page_Start, EventTypes.Bind_Page_Stop));
        eventActivityMap.put(ForgetPasswordActivity.class, new EventActivityItem(EventTypes.ForgetPass_Page_Start, EventTypes.ForgetPass_Page_Stop));
        eventActivityMap.put(OrderSendEmailActivity.class, new EventActivityItem(EventTypes.Order_eamil_Show, EventTypes.Order_eamil_Stop));
        eventActivityMap.put(AddressEmailActivity.class, new EventActivityItem(EventTypes.Vote_Page_Show, EventTypes.Vote_Page_Stop));
        eventActivityMap.put(FavoriteActivity.class, new EventActivityItem(EventTypes.Favorite_Page_Start, EventTypes.Favorite_Page_Stop));
        eventActivityMap.put(UpdatePassActivity.class, new EventActivityItem(EventTypes.UpdatePass_Page_Start, EventTypes.UpdatePass_Page_Stop));
        eventActivityMap.put(CommunityBlacklistActivity.class, new EventActivityItem(EventTypes.Blacklist_Page_Start, EventTypes.Blacklist_Page_Stop));
        eventActivityMap.put(UserBindingActivity.class, new EventActivityItem(EventTypes.Visitor_Bind_Page_Start, EventTypes.Visitor_Bind_Page_Stop));
        // ProductListClientActivity and ProductListActivity are different keys. The first yields
        // the item from ProductList_Page_Start and ProductList_Page_Stop, the second the one from
        // ecommerce_list_Page_Show and ecommerce_list_Page_Hide. Looking up one class never
        // returns the other's pair.
        eventActivityMap.put(ProductListClientActivity.class, new EventActivityItem(EventTypes.ProductList_Page_Start, EventTypes.ProductList_Page_Stop));
        eventActivityMap.put(EmoticonSearchActivity.class, new EventActivityItem(EventTypes.EmotionSearchWords_Page_Show, EventTypes.EmotionSearchWords_Page_Hide));
        eventActivityMap.put(WishOrderActivity.class, new EventActivityItem(EventTypes.Wish_Order_Page_Show, EventTypes.Wish_Order_Page_Hide));
        eventActivityMap.put(MyCreditsActivity.class, new EventActivityItem(EventTypes.Credit_Page_Start, EventTypes.Credit_Page_Stop));
        // MyWalletActivity, CashCardManagerActivity, SetPasswordMsgActivity and CashActivity come
        // from three different ecommerce subpackages. Each still resolves through its own import
        // to one exact key with its own pair of constants.
        eventActivityMap.put(MyWalletActivity.class, new EventActivityItem(EventTypes.Wallet_Page_Start, EventTypes.Wallet_Page_Stop));
        eventActivityMap.put(CashCardManagerActivity.class, new EventActivityItem(EventTypes.Cash_Card_Manager_Start, EventTypes.Cash_Card_Manager_Stop));
        eventActivityMap.put(SetPasswordMsgActivity.class, new EventActivityItem(EventTypes.Set_Password_Msg_Start, EventTypes.Set_Password_Msg_Stop));
        eventActivityMap.put(CashActivity.class, new EventActivityItem(EventTypes.Cash_Page_Start, EventTypes.Cash_Page_Stop));
        eventActivityMap.put(ComicSaveShareAdvClearWaterMarkActivity.class, new EventActivityItem(EventTypes.Comic_Save_Share_Adv_clear_Page_Start, EventTypes.Comic_Save_Share_Adv_clear_Page_Stop));
        eventActivityMap.put(NDDressingActivity.class, new EventActivityItem(EventTypes.New_Dressing_Page_Start, EventTypes.New_Dressing_Page_Stop));
        eventActivityMap.put(NewCartoonActivity.class, new EventActivityItem(EventTypes.New_Cartoon_Page_Start, EventTypes.New_Cartoon_Page_Stop));
        eventActivityMap.put(DressingPhotoCommentActivity.class, new EventActivityItem(EventTypes.Dressing_Rating_Page_Start, EventTypes.Dressing_Reting_Page_Stop));
        // This is the last put. After it the map holds 85 entries, one per class, since no class
        // is listed twice. Adding a line for a class already present would not add a second entry:
        // HashMap keeps one value per key, so the later put silently replaces the earlier pair for
        // that class.
        eventActivityMap.put(ComicLikeStyleDialogActivity.class, new EventActivityItem(EventTypes.Comic_Like_Page_Start, EventTypes.Comic_Like_Page_Stop));
    }
}
