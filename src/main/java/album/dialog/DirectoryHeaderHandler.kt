package album.dialog

/**
 * Made by [TypePhotoFragment] when a folder page's header is set up. The header's auto-backup
 * switch (AutoBackupSwitchAdapter) handles its own clicks, so it keeps only the page.
 */
class DirectoryHeaderHandler(val fragment: TypePhotoFragment)
