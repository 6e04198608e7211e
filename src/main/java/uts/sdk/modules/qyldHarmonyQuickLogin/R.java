package uts.sdk.modules.qyldHarmonyQuickLogin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
