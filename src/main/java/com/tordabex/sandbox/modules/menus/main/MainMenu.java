/*
 * Callbacks a menu invokes to open an item, the login, the user profile or the user QR code.
 */
package com.tordabex.sandbox.modules.menus.main;

import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;

public interface MainMenu {
    void openSandboxMenuItem(SandboxMenuItem menuItem);
    void openLogin();
    void openUserProfile();
    void openUserQRCode();
}
