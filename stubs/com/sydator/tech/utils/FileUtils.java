package com.sydator.tech.utils;

import com.sydator.tech.service.FrameworkService;

import java.io.File;

/**
 * Stand-in for the host framework's file helpers.
 */
public class FileUtils {
    /**
     * @return the host's suggest-image folder, made when missing
     */
    public static File getSuggestImageFolder() {
        File folder = new File(FrameworkService.hostContext.getFilesDir(), "suggest_image");
        folder.mkdirs();
        return folder;
    }
}
