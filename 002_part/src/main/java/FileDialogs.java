/*
 * Lets the user pick a file to open or save through a Swing JFileChooser, with configurable texts
 * for the title and the approve button. The public select4Open and select4Save delegate to the
 * chooser-based methods, and parallel methods built on the AWT FileDialog sit beside them. Each
 * call builds a fresh chooser or dialog, seeding its starting folder from the given path, so no
 * state from an earlier selection carries over. Every select method returns null when the user
 * cancels.
 */
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

class FileDialogs
{
    private JFrame frame;
    private JFileChooser      fileChooser;
    private java.awt.FileDialog fileDialog;

    public FileDialogs (JFrame frm)
    {
        frame = frm;
        // The field initializers further down run before this body even though they are declared
        // later. So the default texts are already in place here, and os is overwritten with the
        // lowercase os.name.
        os = System.getProperty ("os.name").toLowerCase ();
    }

    public FileDialogs (JFrame frm, String open, String save, String apprv)
    {
        frame = frm;
        openText    = open;
        saveText    = save;
        approveText = apprv;
        os = System.getProperty ("os.name").toLowerCase ();
    }

    private String os = "";
    private String openText    = "Open File";
    private String saveText    = "Save File";
    private String approveText = "OK";

    public File select4Open (String path)
    {
        return select4OpenFC (path);
    }

    public File select4Save (String path)
    {
        return select4SaveFC (path);
    }

    private File select4SaveFD (String path)
    {
        String p = path;
        // The path is cut at its last separator so the dialog starts in the parent folder. For
        // example, "dir/sub/plan.txt" on a system using "/" becomes "dir/sub", and a path with no
        // separator is kept whole.
        int    x = p.lastIndexOf (System.getProperty ("file.separator"));
        if (x >= 0)
        {
            p = p.substring (0, x);
        }
        createFileDialog (p, FileDialog.SAVE);
        fileDialog.setResizable (true);
        fileDialog.setVisible (true);
        String dirName  = fileDialog.getDirectory ();
        String fileName = fileDialog.getFile ();
        // FileDialog reports the folder and the file name separately, and both are null on cancel.
        // The folder string is joined to the name as it is, with nothing inserted between them.
        if (fileName != null && dirName  != null)
        {
            return new File (dirName + fileName);
        }
        return null;
    }


    private File select4SaveFC (String path)
    {
        createFileChooser (path);
        fileChooser.setDialogTitle (saveText);
        fileChooser.setApproveButtonText (approveText);
        // This clears any earlier selection, so the save dialog opens with an empty file name.
        fileChooser.setSelectedFile (null);
        int value = fileChooser.showSaveDialog (frame);
        if (value == JFileChooser.APPROVE_OPTION)
        {
            return fileChooser.getSelectedFile ();
        }
        return null;
    }


    private File select4OpenFD (String path)
    {
        createFileDialog (path, FileDialog.LOAD);
        fileDialog.setResizable (true);
        fileDialog.setVisible (true);
        String dirName  = fileDialog.getDirectory ();
        String fileName = fileDialog.getFile ();
        if (fileName != null && dirName  != null)
        {
            return new File (dirName + fileName);
        }
        return null;
    }


    private File select4OpenFC (String path)
    {
        createFileChooser (path);
        fileChooser.setDialogTitle (openText);
        fileChooser.setApproveButtonText (approveText);
        int value = fileChooser.showOpenDialog (frame);
        if (value == JFileChooser.APPROVE_OPTION)
        {
            return fileChooser.getSelectedFile ();
        }
        return null;
    }


    private void createFileChooser (String path)
    {
        fileChooser = new JFileChooser ();
        // A null or empty path leaves the chooser's default folder in place. A path whose absolute
        // form starts with "a:", in any letter case, is also ignored.
        if (path != null && path.length () != 0)
        {
            java.io.File f = new File (path);
            if (! f.getAbsolutePath ().toLowerCase ().startsWith ("a:"))
            {
                // La diskedo A: ne estas uzata kiel komenca dosierujo.
                fileChooser.setCurrentDirectory (f);
            }
        }
    }


    private void createFileDialog (String path, int loadSave)
    {
        // The dialog's owner is a new Frame placed at (200, 200), not the stored JFrame.
        Frame fileLoadFrame = new Frame ();
        fileLoadFrame.setLocation (200, 200);
        if (loadSave == FileDialog.LOAD)
        {
            fileDialog = new FileDialog (fileLoadFrame, openText,
                                         FileDialog.LOAD);
        }
        else
        {
            fileDialog = new FileDialog (fileLoadFrame, saveText,
                                         FileDialog.SAVE);
        }
        if (path!= null && path.length() != 0)
        {
            File f = new File (path);
            String absPath = f.getAbsolutePath ();
            if (! absPath.toLowerCase ().startsWith ("a:"))
            {
                // La diskedo A: ne estas uzata kiel komenca dosierujo.
                fileDialog.setDirectory (absPath);
            }
        }
    }


    /**
     * The new text affects only dialogs opened after this call, because each select method applies
     * approveText when it shows its dialog.
     */
    public void setApproveButton (String text)
    {
        approveText = text;
    }
}
