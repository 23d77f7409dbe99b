/*
 * Stand-in for the showcase guide library's Gravity (smartdevelop.ir.eram.showcaseviewlib, not
 * served by any registry here): where a GuideView puts its message. The app uses only "auto": below
 * the target when the target is in the upper half of the screen, otherwise above it.
 */
package smartdevelop.ir.eram.showcaseviewlib.config;

/**
 * Only auto is declared here, while the library's enum also declares center.
 */
public enum Gravity {
    auto
}
