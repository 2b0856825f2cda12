package com.solvenex.app;

public final class R {
  private R() {
  }

  public static final class color {
    public static int afterx_background = 2131034139;

    public static int afterx_primary = 2131034140;

    public static int afterx_surface = 2131034141;

    public static int black = 2131034148;

    public static int white = 2131034207;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_foreground = 2131165279;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131492864;

    public static int ic_launcher_round = 2131492865;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131558428;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_AfterX = 2131624192;

    public static int Theme_AfterX_Splash = 2131624193;

    private style() {
    }
  }
}
