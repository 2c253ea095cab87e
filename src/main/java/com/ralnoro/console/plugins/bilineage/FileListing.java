package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.report.repository.DirectoryInterface;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.RepositoryException;
import com.ralnoro.report.repository.SortOrder;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * This class is used to recursively get XML report files and maps from the specified directory
 * 
 * @see    ExportDriver
 * @see    ExportData
 */
public final class FileListing
{
	/**
	 * This method is responsible for generating a list of reports and maps associated with a given directory
	 * @param aStartingDir the directory to start from
	 * @param parentTree a Tree object representing the parent folder of aStartingDir
	 * @param files a list of files found
	 * @param trees a list of trees found
	 * @param maps a list of maps
	 * @return true if reports or maps were found under aStartingDir
	 * @throws FileNotFoundException if the aStartingDir directory cannot be found
	 */
	public static boolean getFileListing(DirectoryInterface aStartingDir, Tree parentTree, List files, List trees, List maps) throws FileNotFoundException, RepositoryException
	{
		// Walks the directory tree depth-first and adds a subtree under parentTree for each
		// directory before examining its contents. files and trees grow in step, so trees.get(i)
		// is the folder tree of files.get(i). Maps carry no tree.
		boolean foundSomething = false;
		//All directories under aStartingDir
		List tempDirs = null;
		//All files under aStartingDir
		List tempFiles = null;

		try
		{
			//Make a subtree for this node, and everything with be associated with it
			parentTree = MetadataUtility.createSubTree(parentTree, aStartingDir.getName());
			
			tempDirs = aStartingDir.listDirs(null, SortOrder.ASCENDING);
			tempFiles = aStartingDir.listFiles(null, SortOrder.ASCENDING);

			for (int i = 0; i < tempDirs.size(); i++)
			{
				((DirectoryInterface)tempDirs.get(i)).getName();
				// The |= operator keeps the flag true once any subdirectory has a hit, while still
				// visiting every subdirectory.
				foundSomething |= getFileListing((DirectoryInterface)tempDirs.get(i), parentTree, files, trees, maps);
			}

			for (int i = 0; i < tempFiles.size(); i++)
			{
				try
				{
				//Check to see if this entry is a report
				if (((((((EntryInterface)tempFiles.get(i)).getName().endsWith(".srx")) ||
						(((EntryInterface)tempFiles.get(i)).getName().endsWith(".srx(Report)")))
						)))
				{
					files.add(tempFiles.get(i));
					//Keep track of the folder's tree that this file belongs in
					trees.add(parentTree);
					foundSomething = true;
				}
				else if (((MetadataInterface)((EntryInterface)tempFiles.get(i)).getMetadataObject()).getTypeDescriptor().getTypeName().equals("InformationMap.Relational") ||
						 ((MetadataInterface)((EntryInterface)tempFiles.get(i)).getMetadataObject()).getTypeDescriptor().getTypeName().equals("InformationMap.OLAP"))
				{
					maps.add(tempFiles.get(i));
					foundSomething = true;
				}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			//This folder and all subfolders are empty, so delete the new folder
			if (foundSomething == false && parentTree.getMembers().size() == 0 && parentTree.getSubTrees().size() == 0)
			{
				MetadataUtility.deleteMetadata(parentTree);
			}
		}
		catch (FileNotFoundException fnfe)
		{
			fnfe.printStackTrace();
			throw fnfe;
		}
		catch (RepositoryException re)
		{
			// Repository errors are rethrown without printing. Other exceptions are printed and
			// swallowed, and the method returns whatever was found before the failure.
			throw re;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return foundSomething;
	}
}
//===============================================================================================================================
