/*
 * Stand-in for the showcase guide library's DismissType (smartdevelop.ir.eram.showcaseviewlib, not
 * served by any registry here): how a GuideView is dismissed. The app uses only "anywhere": a touch
 * anywhere on the guide dismisses it.
 */
package smartdevelop.ir.eram.showcaseviewlib.config;

/**
 * Only anywhere is declared here, while the library's enum declares further dismiss modes as well.
 */
public enum DismissType {
    anywhere
}
