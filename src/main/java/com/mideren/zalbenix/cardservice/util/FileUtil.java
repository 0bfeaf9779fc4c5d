/*
 * Appends or overwrites text in files under a folder on external storage, and reads back the last
 * line of some of them. Each method first creates the folder if missing; the writers then create
 * the file if absent and write only if it exists afterwards. createFile and readFile share one
 * file, writeTransFile and readTransFile another, so each reader sees what its writer left.
 * saveLog puts its files under fileDirPath, a folder name differing only in letter case from the
 * literal the other methods use, so on a case-sensitive filesystem they are separate folders.
 */
package com.mideren.zalbenix.cardservice.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 파일에 데이터를 저장하는 간단한 함수를 제공한다.
 */
public class FileUtil {
    /**
     * Appended straight to the external storage root, so it needs both its leading and trailing
     * slash; public and mutable, and saveLog reads it on each call.
     */
    public static String fileDirPath = "/ZalbenixHCE/";

    /**
     * 파일에 텍스트를 넣는다.
     *
     * @param fileName 파일이름(.txt 확장자는 입력할 필요 없다.
     * @param message  입력하려는 텍스트
     * @return 파일경로
     * @throws IOException
     */
    public static String saveLog(String fileName, String message) throws IOException {

        // For fileName "trace" the file is trace.txt under the external storage root plus
        // /ZalbenixHCE/.
        String fileNameEx = fileName + ".txt";

        File root = new File(Environment.getExternalStorageDirectory() + fileDirPath);
        if (!root.exists()) {
            // The results of mkdirs and createNewFile are ignored; the exists() test below is what
            // decides whether anything is written.
            root.mkdirs(); // 상위 폴더도 같이 생성해줌!
        }

        File file = new File(root, fileNameEx);
        if (!file.exists()) {
            file.createNewFile();
        }
        if (file.exists()) {
            BufferedWriter bwr = null;
            try {
                // Append mode with UTF-8, so each call adds one line after the existing content.
                bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));

            } catch (IOException e) {
                // The failure is printed and then rethrown, so the caller still receives the
                // IOException.
                e.printStackTrace();
                throw e;
            }

            try {
                bwr.append(message);
                bwr.newLine();

                bwr.flush();
            } finally {
                bwr.close();
            }
        }

        // Returned even when the file could not be created and nothing was written.
        return file.getPath();
    }

    public static void createFile(String data) throws IOException {
        File root = new File(Environment.getExternalStorageDirectory() + "/ZalbenixHce/");
        if (!root.exists()) {
            root.mkdirs(); // 상위 폴더도 같이 생성해줌!
        }

        File file = new File(root, "Zalbenix.txt");
        if (!file.exists()) {
            file.createNewFile();
        }
        if (file.exists()) {
            // FileWriter uses the platform default charset, not the explicit UTF-8 of saveLog.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
            try {
                bw.append(data);
                bw.newLine();
                bw.flush();
            } finally {
                bw.close();
            }
        }
    }

    /**
     * Creates the folder even though it only reads.
     */
    public static String readFile() throws IOException {
        File root = new File(Environment.getExternalStorageDirectory() + "/ZalbenixHce/");
        if (!root.exists()) {
            root.mkdirs(); // 상위 폴더도 같이 생성해줌!
        }

        File file = new File(root, "Zalbenix.txt");
        if(file.exists()) {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line = "";
            String last = "";
            try {
                // Reads the whole file to keep only its final line; an empty file yields "".
                while ((line = br.readLine()) != null) {
                    last = line;
                }
            } finally {
                br.close();
            }

            return last;
        }
        // A missing file gives "00000000", whereas readTransFile gives "" in that case.
        return "00000000";
    }

    /** @brief IO 테스트용 파일 Write */
    public static void syncFile(String data) throws IOException {
        File root = new File(Environment.getExternalStorageDirectory() + "/ZalbenixHce/");
        if (!root.exists()) {
            root.mkdirs(); // 상위 폴더도 같이 생성해줌!
        }

        File file = new File(root, "TestSync.txt");
        if (!file.exists()) {
            file.createNewFile();
        }
        if (file.exists()) {
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
            try {
                bw.append(data);
                bw.newLine();
                bw.flush();
            } finally {
                bw.close();
            }
        }
    }

    /**
     * @brief TRANS용 파일 Write
     *
     * @throws IOException
     */
    public static void writeTransFile(String data) throws IOException {
        File root = new File(Environment.getExternalStorageDirectory() + "/ZalbenixHce/");
        if (!root.exists()) {
            root.mkdirs(); // 상위 폴더도 같이 생성해줌!
        }

        File file = new File(root, "ZalbenixTrans.txt");
        if (!file.exists()) {
            file.createNewFile();
        }
        if (file.exists()) {
            // append false truncates the file, so it holds only the latest data, written without a
            // trailing newline.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
            try {
                bw.append(data);
                bw.flush();
            } finally {
                bw.close();
            }
        }
    }

    /**
     * @brief TRANS용 파일 Read
     * @return String data. 마지막 줄을 리턴함.
     * @throws IOException
     */
    public static String readTransFile() throws IOException {
        File root = new File(Environment.getExternalStorageDirectory() + "/ZalbenixHce/");
        if (!root.exists()) {
            root.mkdirs(); // 상위 폴더도 같이 생성해줌!
        }

        File file = new File(root, "ZalbenixTrans.txt");
        String line = "";
        if(file.exists()) {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String last = "";
            try {
                // Since writeTransFile adds no line break, the whole data comes back unless the
                // data itself contains breaks; then only the part after the last one is returned.
                while ((line = br.readLine()) != null) {
                    last = line;
                }
            } finally {
                br.close();
            }

            return last;
        }
        // line still holds "" here, so a missing file yields an empty string.
        return line;
    }
}
