// Stand-in for QMUI's arch module activity base QMUIActivity (not served by a registry): a plain AppCompatActivity.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
