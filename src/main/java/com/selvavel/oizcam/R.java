package com.selvavel.oizcam;

public final class R {
    public static final class array {
        public static final int colores=0x7f060000;
        public static final int posiciones=0x7f060001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f070000;
        public static final int blue=0x7f070003;
        public static final int green=0x7f070002;
        public static final int grey=0x7f070008;
        public static final int orange=0x7f070005;
        public static final int pink=0x7f070007;
        public static final int purple=0x7f070006;
        public static final int red=0x7f070001;
        public static final int white=0x7f070009;
        public static final int yellow=0x7f070004;
    }
    public static final class drawable {
        public static final int capture_button=0x7f020000;
        public static final int dh=0x7f020001;
        public static final int flash_auto=0x7f020002;
        public static final int flash_off=0x7f020003;
        public static final int flash_on=0x7f020004;
        public static final int flash_redeye=0x7f020005;
        public static final int flash_torch=0x7f020006;
        public static final int fondo=0x7f020007;
        public static final int foto=0x7f020008;
        public static final int hd=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int miedo=0x7f02000b;
        public static final int oa=0x7f02000c;
        public static final int scary_shot=0x7f02000d;
        public static final int spy_shot=0x7f02000e;
        public static final int titulo=0x7f02000f;
    }
    public static final class id {
        public static final int ImageView01=0x7f080003;
        public static final int ImageView02=0x7f080002;
        public static final int ScrollView01=0x7f080014;
        public static final int TextView01=0x7f08000a;
        public static final int TextView02=0x7f08000c;
        public static final int TextView03=0x7f08000e;
        public static final int TextView08=0x7f080015;
        public static final int adLayout=0x7f080028;
        public static final int adView=0x7f080029;
        public static final int anuncioLayout=0x7f080026;
        public static final int anuncioView=0x7f080027;
        public static final int baseLayout=0x7f080000;
        public static final int camaraLayout=0x7f080018;
        public static final int camera_preview=0x7f08001a;
        public static final int captureButton=0x7f08001b;
        public static final int colorSpinner=0x7f08000b;
        public static final int flashButton=0x7f08001c;
        public static final int foto=0x7f080019;
        public static final int fotoButton=0x7f08001d;
        public static final int fotoLayout=0x7f080022;
        public static final int fotoView=0x7f080023;
        public static final int menuLayout=0x7f080001;
        public static final int miedoLayout=0x7f08001f;
        public static final int negroLayout=0x7f080020;
        public static final int ocultarLayout=0x7f08001e;
        public static final int positionSpinner=0x7f08000d;
        public static final int previewButton=0x7f080011;
        public static final int scrollView1=0x7f080005;
        public static final int settingsScaryLayout=0x7f080004;
        public static final int settingsSpyLayout=0x7f080013;
        public static final int sizeView=0x7f080009;
        public static final int sleep2Bar=0x7f080010;
        public static final int sleep3Bar=0x7f080016;
        public static final int sleepBar=0x7f08000f;
        public static final int take2Button=0x7f080017;
        public static final int takeButton=0x7f080012;
        public static final int textView1=0x7f080021;
        public static final int textView3=0x7f080006;
        public static final int textView30=0x7f080008;
        public static final int texto2View=0x7f080024;
        public static final int textoView=0x7f080007;
        public static final int tituloLayout=0x7f080025;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int grito=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int bcpicsize=0x7f050002;
        public static final int fcpicsize=0x7f050001;
    }
}
