package com.seldabex.photo.editor.exit;

/**
 * A favourite is a channel entry, with no members of its own.
 */
public class FavouriteChannelsData extends AllChannelsData {
}
