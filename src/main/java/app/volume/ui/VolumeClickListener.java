/*
 * One click listener type for three buttons on AdvancedVolumeStepFragment, told apart by action.
 * Action 0 shows a toast about presets, action 1 asks for confirmation before resetting all range
 * settings, and any other value shows a toast about preview.
 */
package app.volume.ui;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public final class VolumeClickListener implements View.OnClickListener {
    public final AdvancedVolumeStepFragment fragment;
    /**
     * Fixed at construction and used as the switch key in onClick.
     */
    public final int action;

    public VolumeClickListener(AdvancedVolumeStepFragment parent, int actionType) {
        this.action = actionType;
        this.fragment = parent;
    }

    public final void onClick(View v) {
        switch (action) {
            case 0:
                Toast.makeText(fragment.getContext(), "프리셋 기능 개발 예정", Toast.LENGTH_SHORT).show();
                break;

            // The reset runs only from the positive button, through VolumeDialogClickListener with
            // code 0. The negative button has no listener and just closes the dialog.
            case 1:
                // 구간 설정 초기화 확인 다이얼로그
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle("설정 초기화")
                        .setMessage("모든 구간 설정을 초기화하시겠습니까?")
                        .setPositiveButton("초기화", new VolumeDialogClickListener(fragment, 0))
                        .setNegativeButton("취소", null)
                        .show();
                break;

            // Any value other than 0 or 1 lands here.
            default:
                Toast.makeText(fragment.getContext(), "미리보기 기능 개발 예정", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
