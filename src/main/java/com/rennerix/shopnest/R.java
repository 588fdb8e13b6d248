package com.rennerix.shopnest;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int accent_teal = 2131034139;
        public static int accent_teal_dark = 2131034140;
        public static int background_light = 2131034145;
        public static int black = 2131034148;
        public static int card_background = 2131034159;
        public static int dark_gray = 2131034164;
        public static int darker_gray = 2131034165;
        public static int light_gray = 2131034214;
        public static int medium_gray = 2131034784;
        public static int primary_purple = 2131034846;
        public static int primary_purple_dark = 2131034847;
        public static int secondary_purple = 2131034854;
        public static int success_green = 2131034859;
        public static int text_primary = 2131034866;
        public static int text_secondary = 2131034867;
        public static int text_white = 2131034868;
        public static int text_white_transparent = 2131034869;
        public static int warning_orange = 2131034872;
        public static int warning_red = 2131034873;
        public static int warning_red_dark = 2131034874;
        public static int white = 2131034875;
    }

    public static final class drawable {
        private drawable() {}

        public static int button_danger = 2131165314;
        public static int button_primary = 2131165315;
        public static int button_warning = 2131165316;
        public static int card_background = 2131165317;
        public static int gradient_background = 2131165323;
        public static int ic_launcher_background = 2131165334;
        public static int ic_launcher_foreground = 2131165335;
        public static int logo_shopnest = 2131165344;
    }

    public static final class id {
        private id() {}

        public static int bottom_navigation = 2131230814;
        public static int btnBackToProducts = 2131230819;
        public static int btnCart = 2131230820;
        public static int btnChangePassword = 2131230821;
        public static int btnCheckStatus = 2131230822;
        public static int btnCheckout = 2131230823;
        public static int btnClearCache = 2131230824;
        public static int btnClearCart = 2131230825;
        public static int btnClearOrders = 2131230826;
        public static int btnClearPaymentInfo = 2131230827;
        public static int btnConfirmOrder = 2131230828;
        public static int btnDecreaseQty = 2131230829;
        public static int btnExecute = 2131230830;
        public static int btnIncreaseQty = 2131230831;
        public static int btnListFiles = 2131230832;
        public static int btnLogin = 2131230833;
        public static int btnLogout = 2131230834;
        public static int btnOrders = 2131230835;
        public static int btnPayment = 2131230836;
        public static int btnProcessPayment = 2131230837;
        public static int btnProducts = 2131230838;
        public static int btnRemoveItem = 2131230839;
        public static int btnSignUp = 2131230840;
        public static int cartFragmentContainer = 2131230846;
        public static int cartItemsContainer = 2131230847;
        public static int container = 2131230869;
        public static int etAmount = 2131230923;
        public static int etCardCVV = 2131230924;
        public static int etCardExpiry = 2131230925;
        public static int etCardNumber = 2131230926;
        public static int etCommand = 2131230927;
        public static int etConfirmNewPassword = 2131230928;
        public static int etConfirmPassword = 2131230929;
        public static int etCurrentPassword = 2131230930;
        public static int etEmail = 2131230931;
        public static int etNewPassword = 2131230932;
        public static int etPassword = 2131230933;
        public static int etUsername = 2131230934;
        public static int mainLayout = 2131230996;
        public static int navigation_account = 2131231056;
        public static int navigation_cart = 2131231063;
        public static int navigation_orders = 2131231065;
        public static int navigation_payment = 2131231066;
        public static int navigation_products = 2131231067;
        public static int tvCartTitle = 2131231234;
        public static int tvCustomerName = 2131231235;
        public static int tvDiscountCode = 2131231236;
        public static int tvIsAdmin = 2131231237;
        public static int tvItemCategory = 2131231238;
        public static int tvItemName = 2131231239;
        public static int tvItemPrice = 2131231240;
        public static int tvItemTotal = 2131231241;
        public static int tvLogin = 2131231242;
        public static int tvOrderDate = 2131231243;
        public static int tvOrderId = 2131231244;
        public static int tvOrderItems = 2131231245;
        public static int tvOrderStatus = 2131231246;
        public static int tvOrderTotal = 2131231247;
        public static int tvOutput = 2131231248;
        public static int tvQuantity = 2131231249;
        public static int tvSignUp = 2131231250;
        public static int tvStatus = 2131231251;
        public static int tvTotalAmount = 2131231252;
        public static int tvTotalItems = 2131231253;
        public static int tvTotalPrice = 2131231254;
        public static int tvUsername = 2131231255;
        public static int webView = 2131231270;
        public static int webViewProducts = 2131231271;
    }

    public static final class layout {
        private layout() {}

        public static int activity_admin_console = 2131427356;
        public static int activity_cart = 2131427357;
        public static int activity_login = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_main_old = 2131427360;
        public static int activity_order_summary = 2131427361;
        public static int activity_payment = 2131427362;
        public static int activity_product_webview = 2131427363;
        public static int activity_signup = 2131427364;
        public static int cart_item = 2131427365;
        public static int fragment_account = 2131427382;
        public static int fragment_cart = 2131427383;
        public static int fragment_orders = 2131427384;
        public static int fragment_payment = 2131427385;
        public static int fragment_webview_products = 2131427386;
        public static int order_item = 2131427444;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_navigation_menu = 2131558400;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }

    public static final class string {
        private string() {}

        public static int add_to_cart = 2131755035;
        public static int admin_console = 2131755036;
        public static int app_name = 2131755038;
        public static int app_tagline = 2131755039;
        public static int browse_products = 2131755047;
        public static int cart_empty = 2131755055;
        public static int cart_vulnerability_warning = 2131755056;
        public static int checkout = 2131755060;
        public static int clear_cart = 2131755061;
        public static int continue_shopping = 2131755063;
        public static int login_button = 2131755072;
        public static int my_orders = 2131755173;
        public static int payment = 2131755179;
        public static int quantity = 2131755180;
        public static int remove_from_cart = 2131755181;
        public static int shopping_cart = 2131755186;
        public static int total_items = 2131755190;
        public static int total_price = 2131755191;
        public static int welcome_message = 2131755192;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_Shopnest = 2131820664;
        public static int Theme_Shopnest = 2131821170;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
    }
}
